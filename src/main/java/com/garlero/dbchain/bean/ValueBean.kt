/*
 * Holds an account's number, address, coin list, untyped public key and sequence.
 */
package com.garlero.dbchain.bean

data class ValueBean(
        val account_number: Int,
        val address: String,
        val coins: List<CoinBean>,
        val public_key: Any,
        val sequence: Int
)
