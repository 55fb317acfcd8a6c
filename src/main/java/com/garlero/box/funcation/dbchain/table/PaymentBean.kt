package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

/**
 * Desc: 付款
 */
class PaymentBean(
    val id: String = "",
    val created_at: String = "",
    val created_by: String = ""
) : Payment(), BaseTableBean
