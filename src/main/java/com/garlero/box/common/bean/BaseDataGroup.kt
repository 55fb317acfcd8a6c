package com.garlero.box.common.bean

/**
 * 有层级关系实体的基础类
 */
open class BaseDataGroup(
        val name: String,//名字
        val prompt: String,//描述
        val childSize: Int = 0,//子数据的数量
        val label: Tag//标签
) : BaseData()
