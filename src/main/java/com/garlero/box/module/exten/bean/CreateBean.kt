/*
 * Result of a successful create: the AES key used, the receiver's address and the record read
 * back.
 */
package com.garlero.box.module.exten.bean

import com.garlero.box.funcation.dbchain.table.InheritableTableBean

data class CreateBean(
    val aesKey: String,
    val receiveAddress: String,
    val inheritableTableBean: InheritableTableBean
)
