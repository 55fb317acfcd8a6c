package com.jalnovo.view

/**
 * 类的用途: 装载数据
 */
data class CodeBean(var content: String? = null, var isInput: Boolean = false)
