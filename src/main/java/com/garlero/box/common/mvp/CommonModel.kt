/*
 * Wraps chain database queries, row inserts and file uploads behind the contract's model
 * interface. query and insert start a coroutine on the main dispatcher, run the blocking call on
 * the IO dispatcher, then report to the callback on the main thread; the suspend methods return
 * their results to the caller instead. Both cid lookups share one loop that queries the file table
 * per file, filtered by the logged-in user's key, and differ only in which matching rows they
 * keep. Login.dbchainKey must be set before the lookups or the upload run.
 */
package com.garlero.box.common.mvp

import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.callback.IModelCallback
import com.jalnovo.base.kts.toMap
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.ktx.filterSelf
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.bean.result.DBChainQueryResult
import com.garlero.dbchain.insertRow
import com.garlero.dbchain.querier
import com.garlero.library.file.UploadFile
import com.garlero.library.file.bean.FileBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class CommonModel : CommonContract.Model {

    override fun query(queriedArray: QueriedArray, callback: IModelCallback<DBChainQueryResult>) {
        GlobalScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) { querier(queriedArray) }
            // query never calls onFailure; whatever querier returns is handed to onSuccess.
            callback.onSuccess(result)
        }
    }

    override fun <T> insert(tableName: String, data: T, callback: IModelCallback<T>) {
        GlobalScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO) { insertRow(tableName, data!!.toMap()) }
            // The same data object goes back on both paths; only a false insert result selects
            // onFailure.
            if (!result) {
                callback.onFailure(data)
            } else {
                callback.onSuccess(data)
            }
        }
    }

    /**
     * Looks up each file on the chain by its cid; [block] decides which of the found rows go into the result.
     */
    private suspend fun queryFileIdByCidCommon(
        fileList: List<FileBean>,
        block: (MutableList<FileBean>, List<FileBean>) -> Unit
    ): List<FileBean> {
        return withContext(Dispatchers.IO) {
            val resultList = mutableListOf<FileBean>()
            // Files are queried one at a time; a file whose query has null content or no rows adds
            // nothing, so the result can be shorter than fileList.
            fileList.forEach { fileBean ->
                querier(
                    QueriedArray(tableName = FileTable.tableName).filterSelf(Login.dbchainKey!!)
                        .findWhere("cid", fileBean.cid, "=")
                ).content?.run {
                    (toBaseQueryResult(FileBean::class.java) as DBChainListResult<FileBean>).run {
                        if (result.isNotEmpty()) {
                            block.invoke(resultList, result)
                        }
                    }
                }
            }
            return@withContext resultList
        }


    }

    override suspend fun queryFileIdByCid(fileList: List<FileBean>): List<FileBean> {
        // Every matching row for each cid is kept, in query order, so one file can add several
        // entries.
        return queryFileIdByCidCommon(fileList) { resultList, chainList ->
            resultList.addAll(chainList)
        }
    }

    override suspend fun queryFileIdByCidForLast(fileList: List<FileBean>): List<FileBean> {
        // Keeps only the last row found for each cid, giving at most one entry per input file.
        return queryFileIdByCidCommon(fileList) { resultList, chainList ->
            resultList.add(chainList.lastOrNull()!!)
        }
    }

    override suspend fun uploadFileList(
        pathList: List<String>,
        receiver: String
    ): List<FileBean>? {
        return withContext(Dispatchers.IO) {
            // Its list, which may be null, is returned unchanged.
            UploadFile.upload(BaseApplication.context, Login.dbchainKey!!.privateKey32, pathList, receiver)
        }
    }
}
