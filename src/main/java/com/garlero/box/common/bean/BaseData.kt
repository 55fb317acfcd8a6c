package com.garlero.box.common.bean

/**
 * 所有实体基础类
 */
abstract class BaseData(
        var isSelected: Boolean = false,//是否是选中状态
        /**
         * 标签列表
         */
        var labelList: List<Tag>? = null,
        var createTime: Long = 0,
        var modifyTime: Long = 0,
        /**
         * 是否是加密模式
         */
        var isPrivateMode: Boolean = false,
        var nameBase: String = "",
        /**
         *创建时间的字符串格式
         */
        var createTimeStr: String? = null,
        /**
         * id
         */
        var id: String = "-1",

        var memo: String? = null,
        var tableId: String ="-1",

        var aesKey: String? = null,
        //接受人
        var receiver: String = "",

)
