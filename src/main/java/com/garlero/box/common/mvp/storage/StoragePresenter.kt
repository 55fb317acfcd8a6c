/*
 * Loads every stored record for the logged-in key and hands them to the view as one list of typed
 * items. getAllData shows a dialog, then on the IO dispatcher runs the four generate functions in
 * turn, all appending to one shared list. The result is ordered as online accounts, then bank
 * cards, then blockchain entries, then files. Each record is paired with its tags and converted by
 * DataTransformation before being wrapped with a type constant and its id.
 */
package com.garlero.box.common.mvp.storage

import com.garlero.box.common.ktx.FILE_TYPE_BANKCARD
import com.garlero.box.common.ktx.FILE_TYPE_BLOCKCHAIN
import com.garlero.box.common.ktx.FILE_TYPE_FILE
import com.garlero.box.common.ktx.FILE_TYPE_LOGIN
import com.jalnovo.base.base.mvp.BasePresenter
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.mvp.CommonContract
import com.garlero.box.common.mvp.CommonModel
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.queryTagList
import com.garlero.dbchain.DbChainKey

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StoragePresenter : BasePresenter<StorageContract.View, CommonContract.Model>(),
    StorageContract.Presenter {
    override fun createModel(): CommonContract.Model {
        return CommonModel()
    }

    override fun getAllData() {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val dataList = arrayListOf<CommonStorageMultiItemEntity>()
            withContext(Dispatchers.IO) {
                // The !! throws if no key is set, so a login must have stored Login.dbchainKey
                // before getAllData is called.
                val key = Login.dbchainKey!!
                generateOnlineAccount(key, dataList)
                generateBankcard(key, dataList)
                generateBlockchain(key, dataList)
                generateFile(key, dataList)
            }
            // withContext has returned by here, so the dialog is closed and the list delivered
            // back on the main dispatcher.
            mView?.cancelDialog()
            mView?.getAllDataSuccess(dataList)
        }
    }

    suspend fun generateFile(
        dbChainKey: DbChainKey,
        dataList: MutableList<CommonStorageMultiItemEntity>
    ) {
        // file ids already linked to another record are skipped
        val list = arrayListOf<String>()
        // Gathers the file_id of every filable record at the key's own address; a null file_id is
        // stored as "-1" so the list holds only strings to compare with bean.id below.
        FilableTable.queryByAddress(dbChainKey, dbChainKey.address)?.forEach {
            list.add(it.file_id ?: "-1")
        }
        // A null query result ends file loading with no file items, while items already added by
        // the other generators stay in dataList.
        val fileList = FileTable.queryAll(dbChainKey) ?: return
        for (bean in fileList) {
            // contains scans the whole id list for each file, so 50 files against 20 links cost up
            // to 1000 comparisons.
            if (list.contains(bean.id)) {
                continue
            }
            val tagList = queryTagList(dbChainKey, bean.id, FileTable.tableName)
            val data = DataTransformation.transformation(bean, tagList)
            dataList.add(CommonStorageMultiItemEntity(FILE_TYPE_FILE, data, bean.id))
        }
    }

    suspend fun generateOnlineAccount(
        dbChainKey: DbChainKey,
        dataList: MutableList<CommonStorageMultiItemEntity>
    ) {
        // online account
        val list = OnlineAccountTable.queryAll(dbChainKey) ?: return
        for (bean in list) {
            val tagList = queryTagList(dbChainKey, bean.id, OnlineAccountTable.tableName)
            // Unlike the file branch, this call passes a third argument of null to
            // DataTransformation.transformation.
            val data = DataTransformation.transformation(bean, tagList, null)
            dataList.add(CommonStorageMultiItemEntity(FILE_TYPE_LOGIN, data, bean.id))
        }
    }

    suspend fun generateBankcard(
        dbChainKey: DbChainKey,
        dataList: MutableList<CommonStorageMultiItemEntity>
    ) {
        // bankcard
        val list = BankcardTable.queryAll(dbChainKey) ?: return
        for (bean in list) {
            val tagList = queryTagList(dbChainKey, bean.id, BankcardTable.tableName)
            val data = DataTransformation.transformation(bean, tagList, null)
            // Each bank card becomes one item tagged FILE_TYPE_BANKCARD and keyed by its own id.
            dataList.add(CommonStorageMultiItemEntity(FILE_TYPE_BANKCARD, data, bean.id))
        }
    }

    suspend fun generateBlockchain(
        dbChainKey: DbChainKey,
        dataList: MutableList<CommonStorageMultiItemEntity>
    ) {
        // blockchain
        val list = BlockchainTable.queryAll(dbChainKey) ?: return
        for (bean in list) {
            val tagList = queryTagList(dbChainKey, bean.id, BlockchainTable.tableName)
            val data = DataTransformation.transformation(bean, tagList, null)
            dataList.add(CommonStorageMultiItemEntity(FILE_TYPE_BLOCKCHAIN, data, bean.id))
        }
    }
}
