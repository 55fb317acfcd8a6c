/*
 * Extends BankCard with id, created_at and created_by, each defaulting to empty.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class BankCardBean (
    val id:String = "",
    val created_at: String = "",
    val created_by: String = ""
):BankCard(),BaseTableBean
