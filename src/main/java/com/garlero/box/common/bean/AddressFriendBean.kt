package com.garlero.box.common.bean

/**
 * 钱包地址簿-好友数据Bean
 */
data class AddressFriendBean(
    val nikeName: String,
    val address: String
)
