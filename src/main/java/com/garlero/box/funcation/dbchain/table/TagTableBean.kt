/*
 * Query-result form of a tag row, adding the row id to the name and memo.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

class TagTableBean(
    val id: String = "",
) : TagTable(), BaseTableBean
