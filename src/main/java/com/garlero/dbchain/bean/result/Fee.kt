/*
 * Holds an untyped amount list and a gas value kept as a string.
 */
package com.garlero.dbchain.bean.result

data class Fee(
    val amount: List<Any>,
    val gas: String
)
