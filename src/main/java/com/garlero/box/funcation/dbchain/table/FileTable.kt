/*
 * Maps records of the "file" table between FileTable, the form that is written, and FileTableBean,
 * the form that is read back, and runs the companion's queries and inserts for that table. Queries
 * send the QueriedArray through querier, parse its content into a list result, and turn a null
 * content or an empty list into null. The single-record query takes the last entry of that list.
 * Inserts set receiver on the record before handing it to the base insert.
 */
package com.garlero.box.funcation.dbchain.table

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.operation.BaseDataTableOperation
import com.garlero.box.funcation.dbchain.operation.logTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.querier
import com.garlero.dbchain.bean.result.DBChainListResult

/**
 * file 表记录
 */
open class FileTable(
        var name: String? = "",
        var cid: String? = "",
        var size: String? = "",
        var memo: String? = "",
        var receiver: String? = "",
) {
    companion object :BaseDataTableOperation<FileTable, FileTableBean>() {

        override val tableName get() = "file"

        override suspend fun queryList(dbChainKey: DbChainKey,queriedArray: QueriedArray): List<FileTableBean>? {
            logTable("${tableName}  - 查询 - queryListByQueriedArray -- queriedArray: ${JsonParseProxy.toJsonString(queriedArray)}")
            // A null content makes the whole method return null. The inner return exits queryList
            // directly, so an empty result list also comes back as null and callers only check one
            // case.
            return querier(queriedArray = queriedArray).content?.run {
                return (toBaseQueryResult(FileTableBean::class.java) as DBChainListResult<FileTableBean>)
                    .run { if (result.isNotEmpty()) result else null }
            }
        }

        override suspend fun query(dbChainKey: DbChainKey,queriedArray: QueriedArray): FileTableBean? {
            queriedArray.findLast()
            // The last record of the list is the result, or null when queryList found nothing.
            return queryList(dbChainKey,queriedArray)?.lastOrNull()
        }

        /**
         * With no receiver given, the key's own address is used.
         */
        override suspend fun insert(dbChainKey: DbChainKey, data : FileTable) = insert(dbChainKey, data, dbChainKey.address)

        /**
         * apply runs on the companion, so this sets receiver on the caller's own FileTable object
         * before the base insert.
         */
        override suspend fun insert(dbChainKey: DbChainKey, data : FileTable,receiver:String) = apply { data.receiver = receiver }.run { super.insert(dbChainKey, data) }


        /**
         * Looks up records whose cid exactly equals the given value.
         */
        suspend fun queryByCid(dbChainKey: DbChainKey,cid:String) =
             queryByQueriedArray(dbChainKey, QueriedArray(tableName = tableName).findWhere("cid",cid,"="))

        /**
         * Copies the five shared fields, so id and created_at are dropped.
         */
        override suspend fun transformation(data: FileTableBean) = FileTable().apply {
            this.name = data.name
            this.cid = data.cid

            this.size = data.size

            this.memo = data.memo

            this.receiver = data.receiver
        }

        /**
         * id and created_at stay at their empty defaults in the new bean.
         */
        override suspend fun transformation(data: FileTable) = FileTableBean().apply {
            this.name = data.name
            this.cid = data.cid

            this.size = data.size

            this.memo = data.memo

            this.receiver = data.receiver
        }
    }
}
