/*
 * Base for tables whose rows belong to a receiver. Queries are limited to rows created by the
 * caller's address whose receiver equals that same address, then optionally stripped of rows found
 * by TrashcanTableExt. queryListByQueriedArray always requests that filtering,
 * queryByIdFilterRecycler builds an id lookup on the same path, and subclasses supply insert.
 */
package com.garlero.box.funcation.dbchain.operation

import com.garlero.box.funcation.dbchain.bean.BaseTableBean
import com.garlero.box.funcation.dbchain.ktx.filterSelf
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.FileTableBean
import com.garlero.box.funcation.dbchain.tableext.TrashcanTableExt
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray

abstract class BaseDataTableOperation<T, R : BaseTableBean> : BaseTableOperation<T, R>(),
    IFilterRecycler<R> {

    suspend fun queryList(
        dbChainKey: DbChainKey,
        receiver: String,
        created_at: String
    ): List<FileTableBean>? {
        // Uses the given created_at string as the creator filter and returns FileTable rows rather
        // than R.
        val queriedArray = QueriedArray(tableName = tableName).findWhere("receiver", receiver, "=")
            .findCreatedBy(created_at)
        return FileTable.queryList(dbChainKey, queriedArray)
    }

    suspend fun queryByAddress(
        dbChainKey: DbChainKey,
        queriedArray: QueriedArray,
        receiver: String
    ): List<R> {
        queriedArray.findWhere("receiver", receiver, "=")
        // Delegates to the two-argument queryList, turning a null result into an empty list.
        return queryList(dbChainKey, queriedArray) ?: emptyList()
    }


    abstract suspend fun insert(dbChainKey: DbChainKey, data: T, receiver: String): Boolean

    override suspend fun filterRecycler(
        dbChainKey: DbChainKey,
        dataList: List<R>,
        isFilterRecycler: Boolean
    ): List<R> {
        if (!isFilterRecycler) {
            return dataList
        }
        // Falls back to the unfiltered list when the trashcan lookup returns null.
        return TrashcanTableExt.filterRecyclerData(dbChainKey, dataList) ?: dataList
    }

    override suspend fun queryByIdFilterRecycler(
        dbChainKey: DbChainKey,
        id: String,
        isFilterRecycler: Boolean
    ): R? {
        // "-1" short-circuits to null without querying.
        if (id == "-1") {
            return null
        }
        val queriedArray = QueriedArray(tableName = tableName).findWhere("id", id, "=")

        val dataList = queryListByQueriedArrayFilterRecycler(dbChainKey, queriedArray, isFilterRecycler)
        // If several rows share the id, the last one returned wins, for example the third of
        // three.
        return dataList?.lastOrNull()
    }

    override suspend fun queryListByQueriedArray(
        dbChainKey: DbChainKey,
        queriedArray: QueriedArray
    ): List<R> {
        return queryListByQueriedArrayFilterRecycler(dbChainKey, queriedArray, true)
    }

    override suspend fun queryListByQueriedArrayFilterRecycler(
        dbChainKey: DbChainKey,
        queriedArray: QueriedArray,
        isFilterRecycler: Boolean
    ): List<R> {
        //过滤自己
        queriedArray.filterSelf(dbChainKey)

        val dataList = queryByAddress(dbChainKey, queriedArray, dbChainKey.address)
        return filterRecycler(dbChainKey, dataList, isFilterRecycler)
    }

}
