/*
 * Pairs a route type string with the BaseMessageValue payload it carries.
 */
package com.garlero.dbchain.bean

data class Message(
    /**
     * 服务路由
     * */
    val type: String,
    /**
     * 业务值
     * */
    val value: BaseMessageValue
)
