/*
 * Holds a coin as an amount string and a denomination, both required.
 */
package com.garlero.dbchain.bean

data class CoinBean(
    val amount: String,
    val denom: String
)
