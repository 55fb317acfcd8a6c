package com.garlero.box.common.bean

/**
 * 文件分组结构
 */
data class FileDataGroup(
    val mName: String = "",
    val mPrompt: String,
    val mChildSize: Int = 0,
    val mLabel: Tag = Tag(name = "")
) : BaseDataGroup(mName, mPrompt, mChildSize, mLabel)
