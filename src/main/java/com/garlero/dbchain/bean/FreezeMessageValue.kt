package com.garlero.dbchain.bean

import com.garlero.dbchain.DBChain

/**
 * Freeze 消息的业务值，owner 和 app_code 默认取当前 DBChain 的配置
 * */
data class FreezeMessageValue(
    val table_name: String,
    val id: String,
    override val owner: String = DBChain.dbChainKey.address,
    override val app_code: String = DBChain.appCode
) : BaseMessageValue()
