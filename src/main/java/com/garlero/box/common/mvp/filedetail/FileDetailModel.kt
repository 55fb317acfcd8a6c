/*
 * Model for file details that works on the dbchain tables. Each operation runs on Dispatchers.IO
 * and returns a success flag. setTag and modify write their results back into the FileData objects
 * passed in: labelList for setTag and id for modify.
 */
package com.garlero.box.common.mvp.filedetail

import com.jalnovo.base.kts.toMap
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.File
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.Taggable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.dbchain.bean.Message
import com.garlero.dbchain.createFreezeMessage
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.insertRow
import com.garlero.dbchain.newMessageList
import com.garlero.network.util.logI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileDetailModel : FileDetailContract.Model {

    /**
     * Recycling adds a trashcan row that points at the file table and this file's id, and returns
     * whatever insertRow reports.
     */
    override suspend fun recycler(data: FileData): Boolean = withContext(Dispatchers.IO) {
        val tableName = TrashcanTable.tableName
        val table = TrashcanTable(FileTable.tableName, data.id)
        val dataMap = table.toMap()
        insertRow(tableName, dataMap)
    }

    override suspend fun setTag(data: FileData, oldTagList: List<Tag>, newTagList: List<Tag>): Boolean =
        withContext(Dispatchers.IO) {
            // Login must already hold a dbchain key, or the !! throws.
            val dbchainKey = Login.getDbchainKey()!!
            val messageList = ArrayList<Message>()
            val targetTableName = FileTable.tableName
            val targetId = data.id

            // Tags are matched by name, not id. For example, with old {A, B} and new {B, C}, A's
            // link is frozen, C's link is inserted and B is left as it is.
            oldTagList.forEach { oldTag ->

                if (newTagList.filter { oldTag.name == it.name }.isEmpty()) {
                    // If the link row for a removed tag can't be found, the method returns false
                    // before any message is sent.
                    val taggable = TaggableTable.queryTaggableByFields(
                        dbchainKey,
                        targetTableName, targetId, oldTag.id
                    ) ?: return@withContext false
                    val message = createFreezeMessage(TaggableTable.tableName, taggable.id)
                    messageList.add(message)
                }

            }

            newTagList.forEach { newTag ->
                if (oldTagList.filter { it.name == newTag.name }.isEmpty()) {
                    val taggable = TaggableTable(targetTableName, targetId, newTag.id)
                    val map = taggable.toMap()
                    val message = createInsertMessage(TaggableTable.tableName, map)
                    messageList.add(message)
                }
            }

            // All freezes and inserts go out in one batch. labelList is replaced only when the
            // batch succeeds.
            return@withContext handleBatchMessage(messageList).apply {
                if (this) data.labelList = newTagList
            }

        }

    override suspend fun modify(data: FileData, newData: FileData): Boolean {
        return withContext(Dispatchers.IO) {

            // Without labels the row is updated (a new row under a new id). Otherwise a new row is inserted, the
            // tags are linked to it, and the old row is frozen.
            if (data.labelList.isNullOrEmpty()) {
                // Which branch runs depends on the old data's labels. After a successful update,
                // the id is looked up again by name, size and memo, and the last match is used. If
                // nothing matches, the result is still true and the id is unchanged.
                File.update(data.id, DataTransformation.transformationToFile(newData)).apply {
                    if (this) File.query(newData.name, size = newData.size, memo = newData.memo)?.lastOrNull()?.let { newData.id = it.id }
                }
            } else {
                if (!File.insert(DataTransformation.transformationToFile(newData))) {
                    return@withContext false
                }

                // The remaining query parameters keep their defaults
                val queryList = File.query(newData.name, size = newData.size, memo = newData.memo)
                // The last row matching name, size and memo is taken to be the row just inserted.
                val newFile = queryList?.lastOrNull() ?: return@withContext false

                val messageList = newMessageList()

                // The tag links come from newData's labels. If that list is null, the batch only
                // freezes the old row.
                newData.labelList?.forEach { tag ->

                    logI("dss_test", "tag.id : " + tag.id)

                    messageList.add(
                        createInsertMessage(
                            tableName = Taggable.tableName,
                            data = Taggable(File.tableName, newFile.id, tag.id).toMap()
                        )
                    )
                }
                // Freezing the old row goes in the same batch as the new links, after them.
                messageList.add(File.createFreezeMessage(data.id))

                handleBatchMessage(messageList).apply {
                    if (this) {
                        // newData.id moves to the new row only when the whole batch succeeds.
                        newData.id = newFile.id
                    }
                }

            }
        }

    }


}
