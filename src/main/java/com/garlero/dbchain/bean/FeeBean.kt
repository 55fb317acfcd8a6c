/*
 * Describes a fee: an amount list, empty by default, and a gas string with a preset default.
 */
package com.garlero.dbchain.bean

data class FeeBean(
    val amount: MutableList<String> = mutableListOf(),
    val gas: String = "99999999"
)
