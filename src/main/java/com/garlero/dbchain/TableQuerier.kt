/*
 * A querier that names a table, with the method supplied by the caller.
 */
package com.garlero.dbchain

data class TableQuerier(
    override val method: String,
    val table: String
) : BaseQuerier()
