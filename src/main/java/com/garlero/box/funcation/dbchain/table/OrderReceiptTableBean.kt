/*
 * Row of order_receipt as read back: receipt fields plus id and created_at.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class OrderReceiptTableBean(
    val id: String = "",
    val created_at: String = ""
) : OrderReceiptTable(), BaseTableBean
