/*
 * Editor payload of other data, files, tags and a remark; every field is nullable and starts as
 * null.
 */
package com.garlero.box.common.bean

data class EditorCommonBean(
    var otherDataList: MutableList<OtherData>? = null,
    var fileDataList: MutableList<FileData>? = null,
    var tagList: MutableList<Tag>? = null,
    var remark: String? = null
)
