/*
 * Builds the combined list of storage items for the space settings screen by reading four record
 * kinds from dbchain tables with the logged-in user's key. getAllData starts one coroutine per
 * kind and appends the results in a fixed order: online accounts, bank cards, blockchain entries,
 * then files. Each generate function queries its table and then starts one async per row. That
 * async loads the row's tags and converts the row and its tags into a
 * CommonStorageMultiItemEntity, marked with a type constant and the row id. Files linked to the
 * user's address in FilableTable are left out, and all the work runs on Dispatchers.IO.
 */
package com.garlero.box.module.settings.mvp.space

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.FILE_TYPE_BANKCARD
import com.garlero.box.common.ktx.FILE_TYPE_BLOCKCHAIN
import com.garlero.box.common.ktx.FILE_TYPE_FILE
import com.garlero.box.common.ktx.FILE_TYPE_LOGIN
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BankcardTableBean
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.BlockchainTableBean
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.FileTableBean
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTableBean
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.queryTagList
import com.garlero.dbchain.DbChainKey
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class SpaceModel : SpaceContract.Model {
    /**
     * Each call returns a newly built mutable list, so the caller can change it without affecting
     * later calls.
     */
    override suspend fun getAllData(): MutableList<CommonStorageMultiItemEntity> = withContext(Dispatchers.IO) {
        val result = mutableListOf<CommonStorageMultiItemEntity>()

        // Login.dbchainKey must be set before this is called; if it is null, the !! throws a
        // NullPointerException and the whole load fails.
        val dbChainKey = Login.dbchainKey!!

        // The four kinds load concurrently. Awaiting them in a fixed order keeps the output
        // grouped by kind, whichever finishes first. If one child fails, its await rethrows and
        // the enclosing scope cancels the other children.
        val onlineAccountListAsync = async { generateOnlineAccount(dbChainKey) }
        val bankcardListAsync = async { generateBankcard(dbChainKey) }
        val blockchainListAsync = async { generateBlockchain(dbChainKey) }
        val fileListAsync = async { generateFile(dbChainKey) }

        result.addAll(onlineAccountListAsync.await())
        result.addAll(bankcardListAsync.await())
        result.addAll(blockchainListAsync.await())
        result.addAll(fileListAsync.await())

        result
    }

    /**
     * Runs the same per-row fan-out as generateBankcard and generateBlockchain, differing only in
     * the table and the type constant used.
     */
    private suspend fun generateOnlineAccount(dbChainKey: DbChainKey): List<CommonStorageMultiItemEntity> = withContext(Dispatchers.IO) {
        val result = mutableListOf<CommonStorageMultiItemEntity>()

        val list = OnlineAccountTable.queryAll(dbChainKey)
        val dataList = mutableListOf<Deferred<CommonStorageMultiItemEntity>>()
        // A null result from queryAll is treated as no rows, so this kind adds nothing instead of
        // raising an error.
        list?.forEach {
            val deferred = async { queryOnlineAccount(dbChainKey, it) }
            dataList.add(deferred)
        }
        // Deferreds are awaited in the order they were created, so the entities keep the row order
        // that queryAll returned even if the tag queries finish out of order.
        dataList.forEach {
            result.add(it.await())
        }
        result
    }

    private suspend fun queryOnlineAccount(dbChainKey: DbChainKey, onlineAccountTableBean: OnlineAccountTableBean) = withContext(Dispatchers.IO) {
        // Each row needs its own tag query, keyed by the row id and the table name, before it can
        // be converted.
        val list = queryTagList(dbChainKey, onlineAccountTableBean.id, OnlineAccountTable.tableName)
        val onlineAccountTransformation = DataTransformation.transformation(
            onlineAccountTableBean, list, null
        )
        CommonStorageMultiItemEntity(FILE_TYPE_LOGIN, onlineAccountTransformation, onlineAccountTableBean.id)
    }

    private suspend fun generateBankcard(dbChainKey: DbChainKey): List<CommonStorageMultiItemEntity> = withContext(Dispatchers.IO) {
        val result = mutableListOf<CommonStorageMultiItemEntity>()

        val list = BankcardTable.queryAll(dbChainKey)
        val dataList = mutableListOf<Deferred<CommonStorageMultiItemEntity>>()
        list?.forEach {
            val deferred = async { queryBankcard(dbChainKey, it) }
            dataList.add(deferred)
        }
        dataList.forEach {
            result.add(it.await())
        }
        result
    }

    private suspend fun queryBankcard(dbChainKey: DbChainKey, bankcardTableBean: BankcardTableBean) = withContext(Dispatchers.IO) {
        val list = queryTagList(dbChainKey, bankcardTableBean.id, BankcardTable.tableName)
        val bankcardTransformation = DataTransformation.transformation(
            bankcardTableBean, list, null
        )
        CommonStorageMultiItemEntity(FILE_TYPE_BANKCARD, bankcardTransformation, bankcardTableBean.id)
    }

    private suspend fun generateBlockchain(dbChainKey: DbChainKey): List<CommonStorageMultiItemEntity> = withContext(Dispatchers.IO) {
        val result = mutableListOf<CommonStorageMultiItemEntity>()

        val list = BlockchainTable.queryAll(dbChainKey)
        val dataList = mutableListOf<Deferred<CommonStorageMultiItemEntity>>()
        list?.forEach {
            val deferred = async { queryBlockchain(dbChainKey, it) }
            dataList.add(deferred)
        }
        dataList.forEach {
            result.add(it.await())
        }
        result
    }

    private suspend fun queryBlockchain(dbChainKey: DbChainKey, blockchainTableBean: BlockchainTableBean) = withContext(Dispatchers.IO) {
        val list = queryTagList(dbChainKey, blockchainTableBean.id, BlockchainTable.tableName)
        val blockchainTransformation = DataTransformation.transformation(
            blockchainTableBean, list, null
        )
        CommonStorageMultiItemEntity(FILE_TYPE_BLOCKCHAIN, blockchainTransformation, blockchainTableBean.id)
    }

    private suspend fun generateFile(dbChainKey: DbChainKey): List<CommonStorageMultiItemEntity> = withContext(Dispatchers.IO) {
        val result = mutableListOf<CommonStorageMultiItemEntity>()

        val fileList = FileTable.queryAll(dbChainKey)
        val filableIdList = mutableListOf<String>()
        // Collects the ids of files linked to the current address. A row with a null file_id is
        // recorded as "-1", so it can only exclude a file whose id is exactly "-1".
        FilableTable.queryByAddress(dbChainKey, dbChainKey.address)?.forEach {
            filableIdList.add(it.file_id ?: "-1")
        }
        val targetFileList = mutableListOf<FileTableBean>()

        // Keeps only the files whose id is not in that list. For example, files A, B and C with
        // linked ids [B] leave A and C. List.contains is a linear scan, so this step costs files
        // times linked rows.
        fileList?.forEach {
            if (!filableIdList.contains(it.id)) {
                targetFileList.add(it)
            }
        }
        val dataList = mutableListOf<Deferred<CommonStorageMultiItemEntity>>()
        targetFileList.forEach {
            val deferred = async { queryFile(dbChainKey, it) }
            dataList.add(deferred)
        }

        dataList.forEach {
            result.add(it.await())
        }
        result
    }

    private suspend fun queryFile(dbChainKey: DbChainKey, fileTableBean: FileTableBean) = withContext(Dispatchers.IO) {
        // Follows the same tag-then-convert path as the other kinds, but calls transformation with
        // only the bean and its tags.
        val taglist = queryTagList(dbChainKey, fileTableBean.id, FileTable.tableName)
        val transformation = DataTransformation.transformation(
            fileTableBean, taglist
        )
        CommonStorageMultiItemEntity(FILE_TYPE_FILE, transformation, fileTableBean.id)
    }
}
