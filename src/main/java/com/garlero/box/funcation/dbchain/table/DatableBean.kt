package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

/**
 * Read-back datable row with id, created_at and created_by, each defaulting to empty.
 */
class DatableBean(
    val id: String = "",
    val created_at: String = "",
    val created_by: String = ""
) : Datable(),BaseTableBean
