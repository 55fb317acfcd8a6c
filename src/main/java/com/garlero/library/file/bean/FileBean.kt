package com.garlero.library.file.bean

/**
 * name 文件名
 * path 未加密前文件路径
 * encryptonPath 加密后文件路径
 * id 源文件上传过的id
 * cid 上传源文件后返回的路径
 */
class FileBean(
    val cid: String,
    val path: String,
    val name: String,
    val encryptonPath: String = "$path.aes",
    val encryptonName: String = "$name.aes",
    val id: String = "-1"
)
