package com.garlero.box.common.bean

/**
 * 用来特殊的结构化数据
 */
abstract class BaseStructureData(
        var createTimeStructure: Long = 0,
        var modifyTimeStructure: Long = 0,

        var fileDataList:  MutableList<FileData>? = null,
        var otherDataList:  MutableList<OtherData>? = null,
        nameStructureData: String,
        var originTimeStr: String? = null
) : BaseData(nameBase = nameStructureData, createTime = createTimeStructure, modifyTime = modifyTimeStructure)
