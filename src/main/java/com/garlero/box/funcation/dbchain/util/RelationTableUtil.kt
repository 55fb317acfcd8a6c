/*
 * Replaces a stored record with a new version. The new record is inserted, and its tag links (plus
 * file links for structured data) are written against the table's newest row id. Only then are the
 * old record and its links frozen. One message list is reused for every batch, and any failed step
 * returns false at once.
 */
package com.garlero.box.funcation.dbchain.util

import android.text.TextUtils
import com.jalnovo.base.kts.toMap
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.BaseStructureData
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.createFreezeMessage
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList

/**
 * 在关系表中插入数据
 */
suspend fun <T : BaseData> modifyTableDataByBaseData(dbChainKey: DbChainKey, oldData: T, newData: T): Boolean {
    val iterable = newMessageList()
    //新的数据插入
    if (!insertTableDataByBaseData(dbChainKey, newData)) return false

    // The table name comes from the old record and serves both the new links and the freeze, so
    // old and new data must share a table.
    val tableName = getOperationTableNameByBaseData(oldData)
    //平移旧的数据Id
    val id = oldData.id
    //存储最新的数据集
    var appendId = queryTableDataIdLastByTableName(dbChainKey, tableName)
    // The newest row id is taken as the id of the record just inserted, and "-1" marks a failed
    // lookup.
    if ("-1" == appendId) return false
    newData.labelList?.forEach {
        if (!TextUtils.isEmpty(it.id) && "-1" != it.id) {
            iterable.add(createInsertMessage(TaggableTable.tableName, TaggableTable(tableName, appendId, it.id!!).toMap()))
        }
    }
    if (!handleBatchMessage(iterable)) return false
    if (newData is BaseStructureData) {
        newData.fileDataList?.forEach {
            // The list is cleared for each file, so each file link goes out in its own batch.
            iterable.clear()
            if (!TextUtils.isEmpty(it.id) && "-1" != it.id) {
                iterable.add(createInsertMessage(FilableTable.tableName, FilableTable(tableName, appendId, it.id!!).toMap()))
            }
            if (!handleBatchMessage(iterable)) return false
        }
    }
    //应该在保证存储成功之后进行逻辑移除操作
    if (!freezeTableDataById(dbChainKey, tableName, id)) return false
    // Clearing drops the label inserts already sent, which would otherwise be resent along with
    // the freeze messages.
    iterable.clear()
    oldData.labelList?.forEach {
        val querySelect = TaggableTable.queryTaggableListByTypeId(dbChainKey, tableName, id)
        querySelect?.forEach { taggableTable ->
            iterable.add(createFreezeMessage(TaggableTable.tableName, taggableTable.id!!))
        }
    }
    if (!handleBatchMessage(iterable)) return false
    if (oldData is BaseStructureData) {
        oldData.fileDataList?.forEach {
            iterable.clear()
            val querySelect = FilableTable.queryFilableTableListByTypeId(dbChainKey, tableName, id)
            querySelect?.forEach { filableTable ->
                iterable.add(createFreezeMessage(FilableTable.tableName, filableTable.id!!))
            }
            if (!handleBatchMessage(iterable)) return false
        }
    }
    return true
}
