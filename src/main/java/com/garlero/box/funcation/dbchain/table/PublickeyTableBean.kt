package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.bean.BaseTableBean

/**
 * Desc: 公钥表
 */
class PublickeyTableBean(
    val id: String = "",
    val created_at: String = ""
) : PublickeyTable(), BaseTableBean
