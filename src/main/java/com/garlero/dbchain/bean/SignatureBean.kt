/*
 * Pairs a signature string with the PublicKeyBean sent along with it.
 */
package com.garlero.dbchain.bean

data class SignatureBean(
    val signature: String,
    val pub_key: PublicKeyBean
)
