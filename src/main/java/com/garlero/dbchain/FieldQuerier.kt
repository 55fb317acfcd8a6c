/*
 * Query description comparing one field against a value through an operator.
 */
package com.garlero.dbchain

data class FieldQuerier(
    override val method: String,
    val field: String,
    val value: String, val operator: String
) : BaseQuerier()
