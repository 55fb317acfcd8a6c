/*
 * Order row as read back: OrderTable fields plus an id, empty by default.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class OrderTableBean(
    val id: String = ""
) : OrderTable(), BaseTableBean
