/*
 * File entry whose name is also handed to BaseData as nameBase.
 */
package com.garlero.box.common.bean

data class FileData(
    val name: String,
    var size: String = "未知",
    val isLinkChain: Boolean = false,
    val lastOpenTime: Long = 0,
    var absolutePath: String? = null,
    var cid: String? = ""
) : BaseData(nameBase = name)
