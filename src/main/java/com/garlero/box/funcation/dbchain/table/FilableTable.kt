/*
 * Reads rows of the "filable" table, each linking a file id to an owner given by a type and an id,
 * and converts between the row and bean forms. Every lookup builds a QueriedArray and passes it to
 * queryList. queryList logs the query, runs it through querier and parses the returned content
 * into a list of FilableTableBean. query narrows this list to a single row, and the two
 * transformation overloads copy the four shared columns in either direction.
 */
package com.garlero.box.funcation.dbchain.table

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.operation.BaseTableOperation
import com.garlero.box.funcation.dbchain.operation.logTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.querier

/**
 * All four columns are nullable and default to null, so FilableTableBean can call the no-argument
 * constructor.
 */
open class FilableTable(var filabletype: String? = null,var filableid: String? = null, var file_id: String? = null, var origin_time: String? = null) {
    companion object : BaseTableOperation<FilableTable, FilableTableBean>() {
        override val tableName: String
            get() = "filable"

        const val COLUMN_FILABLETYPE = "filabletype"
        const val COLUMN_FILABLEID = "filableid"

        const val COLUMN_FILE_ID = "file_id"

        /**
         * Builds a fresh query on this table, filtered by findCreatedBy on the given address.
         */
        suspend fun queryByAddress(dbChainKey: DbChainKey, address: String): List<FilableTableBean>? {
            return queryList(dbChainKey, QueriedArray(tableName = tableName).findCreatedBy(address))
        }

        /**
         * Returns null when the result has no content; otherwise the cast throws if the parsed
         * result is not a DBChainListResult.
         */
        override suspend fun queryList(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<FilableTableBean>? {
            logTable("$tableName  - 查询 - queryListByQueriedArray -- queriedArray: ${JsonParseProxy.toJsonString(queriedArray)}")
            val result = querier(queriedArray)
            return result.content?.let {
                (it.toBaseQueryResult(FilableTableBean::class.java) as DBChainListResult<FilableTableBean>).result
            }
        }

        override suspend fun query(dbChainKey: DbChainKey, queriedArray: QueriedArray): FilableTableBean? {
            // This changes the caller's QueriedArray, so reusing that array later keeps the
            // findLast setting.
            queriedArray.findLast()
            // An empty or null list gives null.
            return queryList(dbChainKey, queriedArray)?.lastOrNull()
        }

        /**
         * Shares queryList's logging and parsing, so both entry points behave the same.
         */
        override suspend fun queryListByQueriedArray(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<FilableTableBean>? {
            return queryList(dbChainKey, queriedArray)
        }

        /**
         * Both conditions are added with "=", so a row must match the type and the id together.
         */
        suspend fun queryFilableTableListByTypeId(dbChainKey: DbChainKey, filabletype: String, filableid: String): List<FilableTableBean>? {
            return queryListByQueriedArray(dbChainKey, QueriedArray(tableName = tableName)
                .findWhere(COLUMN_FILABLETYPE, filabletype, "=")
                .findWhere(COLUMN_FILABLEID, filableid, "=")
            )
        }

        /**
         * Filters this table by file_id alone and returns every row that matches.
         */
        suspend fun queryTaggableListByFileId(dbChainKey: DbChainKey, file_id: String): List<FilableTableBean>? {
            return queryListByQueriedArray(dbChainKey, QueriedArray(tableName = tableName)
                .findWhere(COLUMN_FILE_ID, file_id, "=")
            )
        }

        override suspend fun recycler(dbChainKey: DbChainKey, id: String): Boolean {
            return true
        }


        /**
         * The bean's id and created_at are dropped; the result carries only the four columns.
         */
        override suspend fun transformation(data: FilableTableBean): FilableTable {
            return FilableTable(data.filabletype, data.filableid, data.file_id, data.origin_time)
        }

        /**
         * The new bean keeps its default empty id and created_at; only the four columns are
         * copied.
         */
        override suspend fun transformation(data: FilableTable): FilableTableBean {
            return FilableTableBean().also {
                it.filabletype = data.filabletype
                it.filableid = data.filableid
                it.file_id = data.file_id
                it.origin_time = data.origin_time
            }
        }
    }
}
