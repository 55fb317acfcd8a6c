/*
 * Holds a public key string, tagged by a type that defaults to "tendermint/PubKeySecp256k1".
 */
package com.garlero.dbchain.bean

data class PublicKeyBean(
    //    tendermint/PubKeySecp256k1
    val type: String = "tendermint/PubKeySecp256k1",
    //    私钥转换成的公开钥匙字符串
    val value: String
)
