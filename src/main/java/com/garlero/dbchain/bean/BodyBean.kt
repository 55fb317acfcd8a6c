/*
 * Wraps a transaction for submission, and mode is "async" unless the caller sets it.
 */
package com.garlero.dbchain.bean

data class BodyBean(
    val mode: String = "async",
    val tx: TxBean
)
