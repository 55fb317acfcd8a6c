/*
 * Gson targets for a transaction result as the relay returns it, down to each signature. The field
 * names match the JSON keys, and every top-level field is nullable.
 */
package com.garlero.dbchain.bean.result

/**
 * A transaction's result (Cosmos TxResponse); raw_log tells success from failure.
 */
data class QueryOperationResultBean(
    val height: String?,
    val txhash: String?,
    val raw_log: String?,
    val logs: List<Log>?,
    val gas_wanted: String?,
    val gas_used: String?,
    val tx: Tx?,
    val timestamp: String?
)

data class Tx(val type: String, val value: TxValue)

data class TxValue(val msg: List<Msg>, val fee: Fee, val signatures: List<Signature>, val memo: String)

data class Signature(val pub_key: PubKey, val signature: String)
