/*
 * Loads every row of the online account table on the IO dispatcher, fetches each row's tags in its
 * own concurrent child coroutine, and turns each row into a login-typed list item. The output
 * keeps the table's row order because the results are awaited in the order the tasks were started.
 */
package com.garlero.box.module.home.mvp.onlinelist

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.FILE_TYPE_LOGIN
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTableBean
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.queryTagList
import com.garlero.dbchain.DbChainKey
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class OnlineListModel : OnlineListContract.Model {
    override suspend fun query(): MutableList<CommonStorageMultiItemEntity> {
        return withContext(Dispatchers.IO) {
            // A key must be set before query runs; with none, the non-null assertion throws.
            val dbChainKey = Login.dbchainKey!!
            val list = mutableListOf<CommonStorageMultiItemEntity>()
            val deferred = mutableListOf<Deferred<CommonStorageMultiItemEntity>>()

            // A null result from queryAll is treated like an empty table, so the method returns an
            // empty list.
            OnlineAccountTable.queryAll(dbChainKey)?.forEach {
                deferred.add(async { generateObj(dbChainKey, it) })
            }
            // A failure in any child rethrows here and cancels the whole withContext block.
            deferred.forEach {
                list.add(it.await())
            }
            return@withContext list
        }
    }


    /**
     * Looks up the tags linked to one row by its id and table name, then merges the row and its
     * tags into login data wrapped as a FILE_TYPE_LOGIN item.
     */
    private suspend fun generateObj(dbChainKey: DbChainKey, onlineAccountTableBean: OnlineAccountTableBean): CommonStorageMultiItemEntity {
        return withContext(Dispatchers.IO) {
            val tagList = queryTagList(dbChainKey, onlineAccountTableBean.id, OnlineAccountTable.tableName)
            val loginData = DataTransformation.transformation(onlineAccountTableBean, tagList)
            return@withContext CommonStorageMultiItemEntity(FILE_TYPE_LOGIN, loginData)
        }
    }
}
