/*
 * Holds a filable row as read back, adding its id, creation time and creator.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class FilableBean(
    val id: String = "",
    val created_at: String = "",
    val created_by: String = ""
) : Filable(), BaseTableBean
