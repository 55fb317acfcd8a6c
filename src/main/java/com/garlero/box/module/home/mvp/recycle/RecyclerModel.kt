/*
 * Builds and clears the recycle bin on the chain. query first freezes trashcan rows past a
 * one-week cutoff, then turns each remaining trashcan row into a BaseData by loading the record it
 * points to from its source table. reset freezes only the chosen trashcan rows and leaves the
 * source records alone. delete splits items into files and structured records, and freezes each
 * group in one batch along with its link and trashcan rows. All chain work runs on Dispatchers.IO,
 * and a logged-in DbChainKey is required because getDbchainKey() is unwrapped with !!.
 */
package com.garlero.box.module.home.mvp.recycle

import android.text.TextUtils
import com.jalnovo.base.base.BaseApplication
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.BaseStructureData
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.FileUtil
import com.garlero.box.funcation.dbchain.function.bean.FunctionBean
import com.garlero.box.funcation.dbchain.function.common.CommonFunction
import com.garlero.box.funcation.dbchain.operation.logTable
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.FilableTableBean
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.Taggable
import com.garlero.box.funcation.dbchain.table.TaggableBean
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.table.Trashcan
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.box.funcation.dbchain.table.TrashcanTableBean
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.getOperationTableNameByBaseData
import com.garlero.box.room.AppDatabase
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.createFreezeMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import com.garlero.network.util.logHttp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecyclerModel : RecycleContract.Model {
    override suspend fun query(): MutableList<BaseData> {
        val dataList = mutableListOf<BaseData>()
        return withContext(Dispatchers.IO) {
            // Throws a NullPointerException when no key is stored, so callers must only query
            // after login.
            val dbChainKey = Login.getDbchainKey()!!
            val now = System.currentTimeMillis()
            // 1000*60*60*24 is 86,400,000 and still fits in Int; the final *7L makes the result
            // Long: 604,800,000 ms.
            val timeGap = 1000 * 60 * 60 * 24 * 7L  // 一周的时间
            val timeFrame = now - timeGap
            // The cutoff is passed as epoch milliseconds in string form. The result is only
            // logged, so a failed cleanup does not stop the listing below.
            val freezeResult = Trashcan.freezeInTime(timeFrame.toString())
            logHttp("清理过期数据完成: $freezeResult")
            val trashcanTableBeanList = TrashcanTable.queryAll(dbChainKey)
            // A null result from queryAll yields an empty list rather than an error.
            trashcanTableBeanList?.forEach {
                // Rows with an unknown type, or whose source record cannot be loaded, give null
                // and are left out of the result.
                val baseData = gendrateBaseData(dbChainKey, it)
                baseData?.apply {
                    // tableId keeps the trashcan row id, which reset and the delete helpers later
                    // freeze. id stays the source record id.
                    tableId = it.id
                    createTimeStr = it.created_at
                    dataList.add(baseData)
                }
            }
            dataList
        }
    }

    /**
     * Sends one freeze message per item in a single batch and returns the batch result.
     */
    override suspend fun reset(dataList: List<BaseData>): Boolean {
        return withContext(Dispatchers.IO) {
            val messageList = newMessageList()
            dataList.forEach {
                messageList.add(createFreezeMessage(TrashcanTable.tableName, it.tableId))
            }
            handleBatchMessage(messageList)
        }
    }

    override suspend fun delete(
        dataList: List<BaseData>,
        successList: MutableList<BaseData>,
        failureList: MutableList<BaseData>
    ) {
        withContext(Dispatchers.IO) {
            val dbChainKey = Login.getDbchainKey()!!
            // 拆分为 文件数据与其他数据
            val fileDataList = arrayListOf<FileData>()
            val baseStructureDataList = arrayListOf<BaseStructureData>()
            // 先分类，好判断
            dataList.forEach {
                // FileData is tested first. An item of any other type goes into neither list, so
                // it appears in neither successList nor failureList.
                if (it is FileData) {
                    fileDataList.add(it)
                } else if (it is BaseStructureData) {
                    baseStructureDataList.add(it)
                }
            }
            // Each group succeeds or fails as a whole. A failed file group does not stop the
            // structured group from being tried.
            if (deleteFileData(fileDataList)) {
                successList.addAll(fileDataList)
            } else {
                failureList.addAll(fileDataList)
            }
            if (deleteStructureData(baseStructureDataList)) {
                successList.addAll(baseStructureDataList)
            } else {
                failureList.addAll(baseStructureDataList)
            }
        }
    }

    /**
     * Collects all freeze targets for every item into one list and submits them in a single
     * callFreezeMult call. For each item these are its filable link rows, any file rows left
     * without tags, its taggable rows and its own row. The trashcan rows are added once at the
     * end.
     */
    private suspend fun deleteStructureData(baseStructureDataList: List<BaseStructureData>): Boolean {
        // An empty group reports success, so the caller adds nothing to failureList.
        if (baseStructureDataList.isEmpty()) {
            return true
        }

        val dbChainKey = Login.getDbchainKey()!!
        val functionBeanList = arrayListOf<FunctionBean>()
        val trashcanIdList = arrayListOf<String>()
        baseStructureDataList.forEach {
            val idList = arrayListOf<String>()
            idList.add(it.id)
            trashcanIdList.add(it.tableId)      // 同时将回收站的数据也冻结掉
            // The same table name serves as the filabletype and taggable type filter and as the
            // table whose row is frozen.
            val operationTableNameByBaseData = getOperationTableNameByBaseData(it)
            // 处理 file 连接表
            val queriedArray = QueriedArray(tableName = FilableTable.tableName)
                .findWhere("filabletype", operationTableNameByBaseData, "=")
                .findWhere("filableid", it.id, "=")
            val filableTableBeanList =
                FilableTable.queryListByQueriedArray(dbChainKey, queriedArray)
            if (filableTableBeanList != null) {
                val filableBeanIdList = arrayListOf<String>()
                val fileIdList = arrayListOf<String>()
                filableTableBeanList.forEach { filableTableBean: FilableTableBean ->
                    filableBeanIdList.add(filableTableBean.id)
                    // A missing file_id falls back to "-1" for the tag lookup and the file list.
                    val fileId = filableTableBean.file_id ?: "-1"
                    // 看看是否是最后一个连接的文件，如果是,则将文件表一并删除掉
                    val taggableTableBeanList = TaggableTable.queryTaggableListByTypeId(
                        dbChainKey,
                        FileTable.tableName, fileId
                    )
                    // Example: an item links files A and B, and only A has taggable rows under
                    // FileTable. Both filable rows are frozen, but only B's file row is.
                    if (taggableTableBeanList.isNullOrEmpty()) {
                        fileIdList.add(fileId)
                    }
                }
                // Added even when the filable query returns an empty list.
                functionBeanList.add(FunctionBean(FilableTable.tableName, filableBeanIdList))
                if (fileIdList.isNotEmpty()) {
                    functionBeanList.add(FunctionBean(FileTable.tableName, fileIdList))
                }
            }
            // 处理标签连接表
            val taggableIdList = arrayListOf<String>()
            Taggable.query(operationTableNameByBaseData, it.id)?.forEach { taggableBean: TaggableBean ->
                taggableIdList.add(taggableBean.id)
            }
            // Added even when the item has no taggable rows, so the list may be empty.
            functionBeanList.add(FunctionBean(Taggable.tableName, taggableIdList))
            // 添加删除当前表数据
            functionBeanList.add(FunctionBean(operationTableNameByBaseData, idList))
        }
        // 添加删除回收站表数据
        functionBeanList.add(FunctionBean(TrashcanTable.tableName, trashcanIdList))

        // One boolean covers every item in the group, and nothing is removed locally here.
        return CommonFunction.callFreezeMult(functionBeanList)
    }

    /**
     * The chain freeze runs first. Local files are touched only when it succeeds, so a failed call
     * leaves the device copies in place.
     */
    private suspend fun deleteFileData(fileDataList: List<FileData>): Boolean {
        if (fileDataList.isEmpty()) {
            return true
        }

        val functionBeanList = arrayListOf<FunctionBean>()
        val fileIdList = arrayListOf<String>()
        val trashcanIdList = arrayListOf<String>()
        val taggableTableIdList = arrayListOf<String>()
        fileDataList.forEach {
            fileIdList.add(it.id)
            trashcanIdList.add(it.tableId)      // 同时将回收站的数据也冻结掉
            // Collects the taggable rows that reference each file by FileTable name and file id.
            Taggable.query(FileTable.tableName, it.id)?.forEach { taggableBean: TaggableBean ->
                taggableTableIdList.add(taggableBean.id)
            }
        }
        functionBeanList.add(FunctionBean(Taggable.tableName, taggableTableIdList))
        functionBeanList.add(FunctionBean(FileTable.tableName, fileIdList))
        functionBeanList.add(FunctionBean(TrashcanTable.tableName, trashcanIdList))
        // 先删除 链 的信息
        if (!CommonFunction.callFreezeMult(functionBeanList)) {
            return false
        }
        // 再删除本地 文件
        // 获取本地文件路径 Id 数据库中的Id
        val initDatabase = AppDatabase.getInstance(BaseApplication.getContext())
        // Throws if the database returns no DAO.
        val fileDao = initDatabase.getFileDao()!!
        fileDataList.forEach {
            // Items without a cid skip local cleanup.
            if (!TextUtils.isEmpty(it.cid)) {
                val cid = it.cid!!
                // When no path row exists, only the cid row is deleted.
                val queryById = fileDao.queryPathByFile(cid)
                if (queryById != null) {
                    FileUtil.deleteFile(java.io.File(queryById.path))
                }
                fileDao.deleteByCid(cid)
            }
        }
        // Returns true once the chain call has succeeded, whatever happened during local cleanup.
        return true
    }

    private suspend fun gendrateBaseData(
        dbChainKey: DbChainKey,
        trashcanTableBean: TrashcanTableBean,
    ): BaseData? {
        // Chooses the loader by the trashcan row's trashabletype. Any table name not listed here
        // gives null.
        return when (trashcanTableBean.trashabletype) {
            OnlineAccountTable.tableName -> {
                gendrateOnlineaccount(dbChainKey, trashcanTableBean)
            }

            BankcardTable.tableName -> {
                gendrateBankcard(dbChainKey, trashcanTableBean)
            }

            BlockchainTable.tableName -> {
                gendrateBlockchain(dbChainKey, trashcanTableBean)
            }

            FileTable.tableName -> {
                gendrateFiledata(dbChainKey, trashcanTableBean)
            }

            else -> {
                null
            }
        }
    }

    private suspend fun gendrateFiledata(
        dbChainKey: DbChainKey,
        trashcanTableBean: TrashcanTableBean,
    ): BaseData? {
        // A missing trashableid is queried as "-1". A null bean gives null.
        val fileTableBean =
            FileTable.queryById(dbChainKey, trashcanTableBean.trashableid ?: "-1")
        logTable("fileTableBean: $fileTableBean")
        return fileTableBean?.let {
            DataTransformation.transformation(it)
        }
    }

    private suspend fun gendrateBlockchain(
        dbChainKey: DbChainKey,
        trashcanTableBean: TrashcanTableBean,
    ): BaseData? {
        // Passes the key's privateKey32 to the AES query variant before converting the bean.
        val blockchainTableBean =
            BlockchainTable.queryByIdAES(dbChainKey, trashcanTableBean.trashableid ?: "-1", dbChainKey.privateKey32)
        logTable("blockchainTableBean: $blockchainTableBean")
        return blockchainTableBean?.let {
            DataTransformation.transformation(it)
        }
    }

    private suspend fun gendrateBankcard(
        dbChainKey: DbChainKey,
        trashcanTableBean: TrashcanTableBean,
    ): BaseData? {
        val bankcardTableBean =
            BankcardTable.queryByIdAES(dbChainKey, trashcanTableBean.trashableid ?: "-1", dbChainKey.privateKey32)
        logTable("bankcardTableBean: $bankcardTableBean")
        return bankcardTableBean?.let {
            DataTransformation.transformation(it)
        }
    }

    private suspend fun gendrateOnlineaccount(
        dbChainKey: DbChainKey,
        trashcanTableBean: TrashcanTableBean,
    ): BaseData? {
        val onlineAccountTableBean =
            OnlineAccountTable.queryByIdAES(dbChainKey, trashcanTableBean.trashableid ?: "-1", dbChainKey.privateKey32)
        logTable("onlineAccountTableBean: $onlineAccountTableBean")
        return onlineAccountTableBean?.let {
            DataTransformation.transformation(it)
        }
    }
}
