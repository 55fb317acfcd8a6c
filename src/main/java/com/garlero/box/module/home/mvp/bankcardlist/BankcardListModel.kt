/*
 * Loads every bankcard record using the DbChainKey held by Login and turns each record into a
 * BankcardData together with its tags. Each card's tag lookup runs as its own async child on the
 * IO dispatcher. Results are then awaited in the original record order.
 */
package com.garlero.box.module.home.mvp.bankcardlist

import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BankcardTableBean
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.queryTagList
import com.garlero.dbchain.DbChainKey
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class BankcardListModel: BankcardListContract.Model {

    override suspend fun query(): List<BankcardData> = withContext(Dispatchers.IO) {
        val result = arrayListOf<BankcardData>()
        // The !! throws when Login holds no key, so query must only be called once a key is
        // stored.
        val dbChainKey = Login.getDbchainKey()!!
        val bankcardTableBeanList = BankcardTable.queryAll(dbChainKey)
        val deferredBankcardDataList = arrayListOf<Deferred<BankcardData>>()
        // A null table result skips the loop and yields an empty list rather than an error.
        bankcardTableBeanList?.forEach {
            deferredBankcardDataList.add(async {
                generateObj(dbChainKey, it)
            })
        }
        // Awaiting in insertion order keeps the output in table order even though lookups may
        // finish in any order; one failing lookup fails the whole query.
        deferredBankcardDataList.forEach {
            result.add(it.await())
        }
        return@withContext result
    }

    private suspend fun generateObj(dbChainKey: DbChainKey, bankcardTableBean: BankcardTableBean) = withContext(Dispatchers.IO) {
        val taggableTableBeanList = queryTagList(dbChainKey, bankcardTableBean.id, BankcardTable.tableName)
        return@withContext DataTransformation.transformation(bankcardTableBean, taggableTableBeanList)
    }

}
