/*
 * A querier that carries a fields string, with its method defaulting to select.
 */
package com.garlero.dbchain

data class SelectQuerier(
    override val method: String = "select",
    val fields: String
) : BaseQuerier()
