/*
 * Gathers the signing parameters, the fee, an optional memo and the list of messages into one
 * object.
 */
package com.garlero.dbchain.bean

data class SignMsgBean(
    //    签名参数
    val account_number: String,
    val chain_id: String,

    //    交易费用
    val fee: FeeBean,
    /*人性化标题，可以是空的*/
    val memo: String,
    /*多段交易信息*/
    val msgs: MutableList<Message>,
    val sequence: String
)
