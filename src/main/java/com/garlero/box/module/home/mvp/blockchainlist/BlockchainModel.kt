/*
 * Loads blockchain records for the logged-in key: reads every row of the blockchain table, fetches
 * each row's tags concurrently, and converts row and tags into a BlockchainData.
 */
package com.garlero.box.module.home.mvp.blockchainlist

import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.BlockchainTableBean
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.queryTagList
import com.garlero.dbchain.DbChainKey
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class BlockchainModel : BlockchainListContract.Model {
    override suspend fun query(): List<BlockchainData> {
        return withContext(Dispatchers.IO) {
            // Throws NullPointerException when no key is stored, which fails the whole query.
            val dbChainKey = Login.dbchainKey!!
            val list = ArrayList<BlockchainData>()
            val queryAll = BlockchainTable.queryAll(dbChainKey)
            val deferredList = ArrayList<Deferred<BlockchainData>>()
            // A null table result leaves the list empty; otherwise one async job per row starts
            // before any is awaited, so tag lookups overlap.
            queryAll?.forEach { blockchain ->
                deferredList.add(async {
                    generateObj(dbChainKey, blockchain)
                })
            }
            // Awaiting in creation order keeps the output in table order; if one job fails, its
            // siblings are cancelled and the error propagates out of query.
            deferredList.forEach {
                list.add(it.await())
            }
            return@withContext list
        }
    }

    private suspend fun generateObj(dbChainKey: DbChainKey, blockchainTableBean: BlockchainTableBean): BlockchainData {
        return withContext(Dispatchers.IO) {
            val queryTag = queryTagList(dbChainKey, blockchainTableBean.id, BlockchainTable.tableName)
            return@withContext DataTransformation.transformation(blockchainTableBean, queryTag)
        }
    }
}
