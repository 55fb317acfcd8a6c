/*
 * Persists edits to structured records. modify runs on the IO dispatcher and splits the new file
 * list into already-stored ids and local paths. It uploads the paths through generateFilable and
 * passes all file links to the subclass's modifyEx. Only after modifyEx succeeds are original
 * files no longer referenced frozen, in one batch. uploadFileList and bindTag write link rows for
 * a known record id, while generateFilable and generateTaggable build link objects with an empty
 * record id.
 */
package com.garlero.box.module.editor.mvp.structure

import com.jalnovo.base.kts.toMap
import com.garlero.box.common.bean.BaseStructureData
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.mvp.CommonModel
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.CommonTableBean
import com.garlero.box.funcation.dbchain.ktx.filterSelf
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import com.garlero.dbchain.querier
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class StructureModel<T : BaseStructureData> : StructureContract.Model<T> {

    private val commonModel = CommonModel()

    /**
     * 是否是仅仅纯文本的创建或修改
     */
    protected fun isOnlyData(newData: T) =
        newData.fileDataList.isNullOrEmpty() && newData.labelList.isNullOrEmpty()

    /**
     * 查询表最新的符合条件的数据
     */
    private suspend fun getBaseQueryResultForLast(
        tableName: String,
        dbChainKey: DbChainKey
    ): DBChainListResult<CommonTableBean> {
        val content = QueriedArray(tb = tableName)
            .filterSelf(dbChainKey).findLast().querier().content
        // No matching row gives an empty result rather than null.
        return if (content == null) {
            DBChainListResult("", mutableListOf())
        } else {
            content.toBaseQueryResult(CommonTableBean::class.java) as DBChainListResult<CommonTableBean>
        }
    }

    /**
     * 上传文件
     */
    private suspend fun uploadFileList(
        dbChainKey: DbChainKey,
        tableName: String, pathList: MutableList<String>, id: String
    ): Boolean {

        //1.先走文件服务拿到上传后返回的file id
        //2.再走dbchain存储filable表 对齐文件和主体文件id关系为一对多
        if (pathList.isEmpty()) {
            // Nothing to upload counts as success, and the file service is not called.
            return true
        }
        val fileIdList = commonModel.uploadFileList(pathList)
        // A count mismatch means a partial upload, so no link rows are written.
        if (fileIdList == null || pathList.size != fileIdList.size) {
            return false
        }

        // The uploaded ids are resolved to file table rows, and each row's id becomes the link
        // target.
        val tablePair = commonModel.queryFileIdByCidForLast(fileIdList)

        //打包dbchain批量接口需要的数据
        val messageList = newMessageList()
        // One insert message is built per file row, and all of them go in a single batch call.
        tablePair.forEach {
            val map = FilableTable(tableName, id, it.id).toMap()
            messageList.add(
                createInsertMessage(
                    FilableTable.tableName,
                    map
                )
            )
        }
        //执行dbchain batchMessage
        return handleBatchMessage(messageList)
    }

    /**
     * 标签符
     */
    private suspend fun bindTag(tableName: String, tagList: MutableList<Tag>?, id: String): Boolean {
        if (tagList.isNullOrEmpty()) {
            return true
        }
        //打包dbchain批量接口需要的数据
        val messageList = newMessageList()
        tagList.forEach {
            val map = TaggableTable(tableName, id, it.id).toMap()
            messageList.add(
                createInsertMessage(
                    TaggableTable.tableName,
                    map
                )
            )
        }
        //执行dbchain batchMessage
        return handleBatchMessage(messageList)
    }

    /**
     * 上传文件后取文件表中最新的 pathList.size 条记录生成 filable 关联
     */
    protected suspend fun generateFilable(
        tableName: String, pathList: List<String>
    ): List<FilableTable>? {
        // Null is returned both for empty input and for failure, so callers must check whether the
        // path list was empty.
        if (pathList.isEmpty()) {
            return null
        }
        val fileIdList = commonModel.uploadFileList(pathList)
        if (fileIdList == null || pathList.size != fileIdList.size) {
            return null
        }
        // Requires a logged-in key and throws if Login.dbchainKey is null.
        val dbChainKey = Login.dbchainKey!!
        val content = FileTable.queryList(dbChainKey, dbChainKey.address, dbChainKey.address)
        if (content == null || content.size < pathList.size)
            return null
        // Takes the newest rows as the uploaded files: with 10 rows and 3 paths, indices 7 to 9
        // are used.
        return content.subList(content.size - pathList.size, content.size).map {
            FilableTable(tableName, "", it.id)
        }
    }

    protected fun generateTaggable(tableName: String, tagList: List<Tag>?): List<TaggableTable>? {
        if (tagList.isNullOrEmpty())
            return null
        return tagList.map {
            TaggableTable(tableName, "", it.id)
        }
    }

    override suspend fun modify(
        tableName: String, originData: BaseStructureData,
        newData: T
    ) = withContext(Dispatchers.IO) {
        // Collects link objects for both kept and newly uploaded files, not batch messages.
        val messageList = ArrayList<FilableTable>()
        val newPathList = arrayListOf<String>()
        val originFileIds = arrayListOf<String>()
        originData.fileDataList?.forEach {
            originFileIds.add(it.id)
        }
        newData.fileDataList?.forEach {
            // An entry without a local path is already stored, so it is kept as a link and dropped
            // from the freeze set. For example, if origin has {a, b} and the new data keeps a,
            // only b is frozen.
            if (it.absolutePath.isNullOrEmpty()) {
                messageList.add(FilableTable(tableName, "", it.id))
                if (originFileIds.contains(it.id)) {
                    originFileIds.remove(it.id)
                }
            } else {
                val file = File(it.absolutePath!!)
                // A missing local file aborts the whole modify before anything is uploaded.
                if (!file.exists())
                    return@withContext false
                else
                    newPathList.add(file.absolutePath)
            }
        }
        // Carries over the earliest time: the origin's originTimeStr if set, otherwise its
        // createTimeStr.
        newData.originTimeStr = if (originData.originTimeStr.isNullOrEmpty()) {
            originData.createTimeStr
        } else
            originData.originTimeStr
        val newFilableList = generateFilable(tableName, newPathList)
        // Null with pending paths means the upload failed, while null with no paths only means
        // there is nothing new.
        if (newFilableList == null && newPathList.isNotEmpty())
            return@withContext false
        if (newFilableList != null)
            messageList.addAll(newFilableList)
        val result = modifyEx(tableName, originData, newData, messageList)
        // The freeze batch's outcome is ignored, so the return value reflects modifyEx alone.
        if (result && originFileIds.isNotEmpty()) {
            // 冻结不再被引用的原文件
            val freezeFileMessageList = newMessageList()
            originFileIds.forEach {
                freezeFileMessageList.add(
                    com.garlero.box.funcation.dbchain.table.File.createFreezeMessage(it)
                )
            }
            handleBatchMessage(freezeFileMessageList)
        }
        return@withContext result
    }

    /**
     * filableList holds kept and new file links merged, each with an empty record id.
     */
    abstract suspend fun modifyEx(
        tableName: String, originData: BaseStructureData,
        newData: T, filableList: List<FilableTable>
    ): Boolean

}
