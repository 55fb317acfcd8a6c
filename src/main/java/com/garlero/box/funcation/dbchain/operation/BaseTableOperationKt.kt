/*
 * Logging helpers that send table and function messages through logI under separate tags.
 */
@file:JvmName("BaseTableOperationKt")

package com.garlero.box.funcation.dbchain.operation

import com.garlero.network.util.logI

fun logTable(msg: String) = logI("box_table", msg)

fun logFunction(msg: String) = logI("box_function", msg)
