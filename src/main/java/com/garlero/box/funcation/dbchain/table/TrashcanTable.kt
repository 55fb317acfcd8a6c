/*
 * Describes a recycle-bin row, which names a trashed row by its table and id. The companion is the
 * table's query layer. queryList limits every query that passes through it to the caller's own
 * bin, and query takes the last match. queryListByTypeId finds the bin entries of a single item,
 * and the transformation methods copy the two fields between beans and rows.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.ktx.filterSelf
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.operation.BaseTableOperation
import com.garlero.box.funcation.dbchain.operation.IRelationTableOperaction
import com.garlero.box.funcation.dbchain.operation.logTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.querier
import com.jalnovo.base.pack.json.JsonParseProxy

/**
 * A row in the recycle bin: the trashed row's table name and id. Freezing it restores the row.
 */
open class TrashcanTable(var trashabletype: String? = null, var trashableid: String? = null) {
    /**
     * Also implements IRelationTableOperaction, whose queryListByTypeId is provided below.
     */
    companion object : BaseTableOperation<TrashcanTable, TrashcanTableBean>(), IRelationTableOperaction<TrashcanTableBean> {
        override val tableName: String
            get() = "trashcan"

        /**
         * Only the caller's own bin; null when the response has no content.
         */
        override suspend fun queryList(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<TrashcanTableBean>? {
            logTable("$tableName  - 查询 - queryListByQueriedArray -- queriedArray: ${JsonParseProxy.toJsonString(queriedArray)}")
            // Null means the response had no content; an empty list means the caller's bin has no
            // matching entries.
            val content = querier(queriedArray.filterSelf(dbChainKey)).content ?: return null
            return (content.toBaseQueryResult(TrashcanTableBean::class.java) as DBChainListResult<TrashcanTableBean>).result
        }

        override suspend fun query(dbChainKey: DbChainKey, queriedArray: QueriedArray): TrashcanTableBean? {
            // The array passed in is modified by findLast and then used; only the last matching
            // entry is returned.
            queriedArray.findLast()
            return queryList(dbChainKey, queriedArray)?.lastOrNull()
        }

        override suspend fun queryListByQueriedArray(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<TrashcanTableBean>? {
            return queryList(dbChainKey, queriedArray)
        }

        /**
         * For an item given by its table name and id, an empty list means it is not in the
         * caller's bin.
         */
        override suspend fun queryListByTypeId(dbChainKey: DbChainKey, type: String, typeId: String): List<TrashcanTableBean>? {
            return queryListByQueriedArray(dbChainKey, QueriedArray(tableName = tableName)
                .findWhere("trashabletype", type, "=")
                .findWhere("trashableid", typeId, "=")
            )
        }

        /**
         * Copies the two fields from the bean into a new row.
         */
        override suspend fun transformation(data: TrashcanTableBean): TrashcanTable {
            return TrashcanTable(data.trashabletype, data.trashableid)
        }

        /**
         * Copies the row's two fields onto a new bean.
         */
        override suspend fun transformation(data: TrashcanTable): TrashcanTableBean {
            return TrashcanTableBean().also {
                it.trashabletype = data.trashabletype
                it.trashableid = data.trashableid
            }
        }
    }
}
