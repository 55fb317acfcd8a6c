/*
 * Holds a transaction's fee, memo, messages and signatures; only msg lacks a default.
 */
package com.garlero.dbchain.bean

data class TxBean(
        val fee: FeeBean = FeeBean(),
        val memo: String = "",
        val msg: List<Message>,
        val signatures: List<SignatureBean> = arrayListOf()
)
