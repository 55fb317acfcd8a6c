/*
 * Pairs a key type string with its string value.
 */
package com.garlero.dbchain.bean.result

data class PubKey(
    val type: String,
    val value: String
)
