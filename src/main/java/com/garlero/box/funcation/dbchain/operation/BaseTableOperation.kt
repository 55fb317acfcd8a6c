/*
 * Implements most of ITableOperation for one table named by tableName, leaving the
 * transformations, query, queryList and queryListByQueriedArray to subclasses. Single-row reads
 * funnel into queryListByQueriedArray and take its last element. Update inserts a new row and then
 * freezes the old one instead of changing it in place. Recycling writes trashcan rows that point
 * back at this table and id.
 */
package com.garlero.box.funcation.dbchain.operation

import com.jalnovo.base.kts.toMap
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.bean.BaseTableBean
import com.garlero.box.funcation.dbchain.function.TrashcanTableFunction
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.freezeRow
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.insertRow
import com.garlero.dbchain.newMessageList

/**
 *  数据库表基础操作类扩展
 */
abstract class BaseTableOperation<T, R : BaseTableBean> : ITableOperation<T, R> {

    override suspend fun freeze(dbChainKey: DbChainKey, id: String): Boolean {
        logTable("表名: $tableName  - 冻结 - id: $id")
        return freezeRow(tableName, id)
    }

    override suspend fun insert(dbChainKey: DbChainKey, data: T): Boolean {
        logTable("表名: $tableName  - 插入 - 数据: ${JsonParseProxy.toJsonString(data as Any)}")
        return insertRow(tableName, data.toMap())
    }

    override suspend fun queryAll(dbChainKey: DbChainKey): List<R>? {
        return queryListByQueriedArray(dbChainKey, QueriedArray(tableName = tableName))
    }

    override suspend fun queryById(dbChainKey: DbChainKey, id: String): R? {
        // The id "-1" returns null at once, without running a query.
        if (id == "-1") return null
        return query(
            dbChainKey,
            QueriedArray(tableName = tableName)
                .findWhere("id", id, "=")
        )
    }

    override suspend fun queryByLast(dbChainKey: DbChainKey): R? {
        return queryByQueriedArray(
            dbChainKey, QueriedArray(tableName = tableName)
                .findLast()
        )
    }

    override suspend fun queryByQueriedArray(
        dbChainKey: DbChainKey,
        queriedArray: QueriedArray
    ): R? {
        // Null when the list is null or empty; otherwise the last matching row.
        return queryListByQueriedArray(dbChainKey, queriedArray)?.lastOrNull()
    }

    /**
     * 回收站
     */
    suspend fun recycler(idList: List<String>): Boolean {
        // An empty id list counts as success and sends no batch.
        if (idList.isEmpty()) return true
        val messageList = newMessageList()
        idList.forEach {
            val table = TrashcanTable(tableName, it)
            // Builds one trashcan insert per id; all of them go out together in the single batch
            // below.
            messageList.add(createInsertMessage(TrashcanTableFunction.tableName, table.toMap()))
        }
        return handleBatchMessage(messageList)
    }

    override suspend fun recycler(dbChainKey: DbChainKey, id: String): Boolean {
        return TrashcanTable.insert(dbChainKey, TrashcanTable(tableName, id))
    }

    override suspend fun update(
        dbChainKey: DbChainKey,
        oldId: String,
        oldData: T,
        newData: T
    ): Boolean {
        // The new row is written first, so a failed insert returns false and leaves the old row
        // unfrozen. If the freeze then fails, false is returned but the inserted row remains.
        val insert = insert(dbChainKey, newData)
        if (!insert) {
            return false
        }
        return freeze(dbChainKey, oldId)
    }
}
