package com.garlero.dbchain.bean

/**
 * 签名时候的参数
 * */
data class SignMetaBean(
    val chain_id: String,
    val account_number: String,
    val sequence: String
)
