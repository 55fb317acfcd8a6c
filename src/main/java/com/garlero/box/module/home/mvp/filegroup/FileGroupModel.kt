/*
 * Runs group changes against the chain tables on Dispatchers.IO, and each change needs
 * Login.dbchainKey to be set or the !! throws. Delete freezes the group, modify rewrites it with
 * its current member links, and download fetches its tagged files.
 */
package com.garlero.box.module.home.mvp.filegroup

import com.jalnovo.base.base.BaseApplication
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.persenter.FilePresenter
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.function.TagTableFunction
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.dbchain.QueriedArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileGroupModel : FileGroupContract.Model {

    /**
     * Freezes just this group's id, passed as a one-element list, and returns the call's Boolean.
     */
    override suspend fun delete(data: FileDataGroup): Boolean = withContext(Dispatchers.IO){
        TagTableFunction.callFreezeMult(
            Login.dbchainKey!!, mutableListOf(data.id)
        )
    }
    override suspend fun modify(data: FileDataGroup, newData: FileDataGroup): Boolean = withContext(Dispatchers.IO){

        val key = Login.dbchainKey!!

        // Copies the type and id of each current member link, or is null if the query returns
        // null.
        val filesArray = TaggableTable.queryTaggableListByTagId(
            key,
            tagId = data.id
        )?.map {
            TaggableTable(
                taggabletype = it.taggabletype,
                taggableid = it.taggableid,
                tag_id = ""
            )
        }?.let {
            kotlin.collections.ArrayList(it)
        }

        // Writes newData's row under the old id together with those links and returns callUpdate's
        // Boolean.
        val table = DataTransformation.transformation(newData)
        TagTableFunction.callUpdate(
            id = data.id,data = table,
            taggableList = filesArray
        )
    }
    override suspend fun download(id: String) {
        withContext(Dispatchers.IO){
            val key = Login.dbchainKey!!
            // Only links with this tag_id and the type "file" match, so other member types are
            // never downloaded.
            val qa = QueriedArray(tableName = TaggableTable.tableName)
                .findWhere("tag_id", id, "=")
                .findWhere("taggabletype", "file", "=")
            TaggableTable.queryListByQueriedArray(key, qa)?.forEach {
                val fileBean = FileTable.queryById(key, it.taggableid?:"")
                // Files lacking a cid or a name are skipped, and the rest are fetched with the
                // application context.
                if (fileBean?.cid != null && fileBean.name != null) {
                    FilePresenter.getFile(
                        BaseApplication.context,
                        fileBean.name?:"",
                        fileBean.cid?:"",
                        Login.dbchainKey!!
                    )
                }
            }
        }
    }
}
