package com.garlero.dbchain.bean

import com.garlero.dbchain.DBChain

/**
 * table_name 表名
 * fields 字段数据
 * app_code 开发的应用 code
 */
data class InsertMessageValue(
    val table_name: String,
    val fields: String,
    override val owner: String = DBChain.dbChainKey.address,
    override val app_code: String = DBChain.appCode
) : BaseMessageValue()
