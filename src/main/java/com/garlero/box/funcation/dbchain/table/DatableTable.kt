/*
 * Maps the "datable" table between DatableTable rows and DatableTableBean query results. The
 * companion implements the table operations. Both list methods log the request, pass the array
 * through filterSelf with the key, run querier on the result and parse its content into beans.
 * Single-row lookups return the last row of that list. The two transformation methods copy the
 * three shared columns between the two types.
 */
package com.garlero.box.funcation.dbchain.table

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.ktx.filterSelf
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.operation.BaseTableOperation
import com.garlero.box.funcation.dbchain.operation.logTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.querier
import com.garlero.dbchain.bean.result.DBChainListResult

/**
 * Holds the three columns written to the table. They all default to empty strings, so a
 * no-argument instance is valid, which DatableTableBean relies on as its superclass.
 */
open class DatableTable(
    var databletype: String = "",
    var datable_originid: String = "",
    var datable_receiveid: String = ""
) {
    companion object : BaseTableOperation<DatableTable, DatableTableBean>() {
        override val tableName: String
            get() {
                return "datable"
            }

        /**
         * Gives the same result as queryList, which it calls directly.
         */
        override suspend fun queryListByQueriedArray(
            dbChainKey: DbChainKey,
            queriedArray: QueriedArray
        ): List<DatableTableBean>? {
            return queryList(dbChainKey, queriedArray)
        }

        override suspend fun queryList(
            dbChainKey: DbChainKey,
            queriedArray: QueriedArray
        ): List<DatableTableBean>? {
            logTable("$tableName  - 查询 - queryListByQueriedArray - queriedArray: ${JsonParseProxy.toJsonString(queriedArray)}")
            // Only the array returned by filterSelf goes to querier, so whatever it adds from the
            // key applies to every list and single-row query here.
            val ownRowsQuery = queriedArray.filterSelf(dbChainKey)

            val result = querier(ownRowsQuery)
            result.content?.let {
                val listResult = it.toBaseQueryResult(DatableTableBean::class.java) as DBChainListResult<DatableTableBean>
                // Null covers both missing content and zero matching rows, so callers cannot tell
                // the two cases apart.
                return if (listResult.result.isEmpty()) null else listResult.result
            }
            return null
        }

        override suspend fun query(
            dbChainKey: DbChainKey,
            queriedArray: QueriedArray
        ): DatableTableBean? {
            queriedArray.findLast()
            val query = queryList(dbChainKey, queriedArray)
            // Returns the final row of the list, or null when queryList returned null.
            return query?.lastOrNull()
        }

        /**
         * Matches on type and origin id with "=" only; receive id is not compared. If two rows
         * share the same type and origin, the one last in the list is returned.
         */
        suspend fun query(
            dbChainKey: DbChainKey,
            databletype: String,
            datable_originid: String
        ): DatableTableBean? {
            return query(
                dbChainKey,
                QueriedArray(tableName = tableName).findWhere("databletype", databletype, "=")
                    .findWhere("datable_originid", datable_originid, "=")
            )
        }


        override suspend fun transformation(data: DatableTableBean): DatableTable {
            return DatableTable(
                data.databletype,
                data.datable_originid,
                data.datable_receiveid
            )
        }

        /**
         * The bean's id and created_at keep their empty defaults here, and the reverse conversion
         * drops them.
         */
        override suspend fun transformation(data: DatableTable): DatableTableBean {
            return DatableTableBean().also {
                it.databletype = data.databletype
                it.datable_originid = data.datable_originid
                it.datable_receiveid = data.datable_receiveid
            }
        }
    }
}
