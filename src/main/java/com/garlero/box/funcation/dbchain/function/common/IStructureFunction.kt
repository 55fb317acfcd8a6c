package com.garlero.box.funcation.dbchain.function.common

import com.garlero.box.funcation.dbchain.table.DatableTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.dbchain.bean.Message

/**
 * 数据操作
 */
interface IStructureFunction<T> {

    /**
     * 插入数据
     */
    suspend fun callInsert(
        data: T,
        filableList: List<FilableTable>? = null,
        taggableList: List<TaggableTable>? = null,
        datableList: List<DatableTable>? = null
    ): Boolean

    /**
     * 更新数据
     */
    suspend fun callUpdate(
        id: String,
        data: T,
        filableList: List<FilableTable>? = null,
        taggableList: List<TaggableTable>? = null
    ): Boolean

    /**
     * 创建消息内容
     */
    fun createMessage(
        data: T,
        filableList: List<FilableTable>? = null,
        taggableList: List<TaggableTable>? = null,
        datableList: List<DatableTable>? = null
    ): Message
}
