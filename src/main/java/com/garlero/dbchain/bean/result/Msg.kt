/*
 * Pairs a type string with a ValueX value.
 */
package com.garlero.dbchain.bean.result

data class Msg(
    val type: String,
    val value: ValueX
)
