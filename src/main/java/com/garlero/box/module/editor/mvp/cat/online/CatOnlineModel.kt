/*
 * Loads one online account on the IO dispatcher: the record is found by id or by encrypted title,
 * converted to LoginData, then given tag and file lists queried by the record id. Recycling passes
 * the record id to the table. Both calls read the stored chain key first.
 */
package com.garlero.box.module.editor.mvp.cat.online

import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.queryFileList
import com.garlero.box.funcation.dbchain.util.queryTagList
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CatOnlineModel: CatOnlineContract.Model{

    override suspend fun query(name: String, id: String, aesKey: String): LoginData? =
        withContext(Dispatchers.IO){
            // A stored key is a precondition; if none is stored, the !! throws instead of
            // returning null.
            val dbchainKey = Login.getDbchainKey()!!

            // When no record is found, return null early so no tag or file queries run.
            val wrapper = queryStructure(dbchainKey, name, id, aesKey) ?: return@withContext null

            val labelList = queryTagList(dbchainKey, wrapper.id, OnlineAccountTable.tableName)

            val fileList = queryFileList(dbchainKey, wrapper.id, OnlineAccountTable.tableName)

            wrapper.labelList = labelList

            wrapper.fileDataList = fileList

            return@withContext wrapper
        }

    override suspend fun recycler(data: LoginData): Boolean =
        withContext(Dispatchers.IO){
            val dbchainKey = Login.getDbchainKey()!!

            return@withContext OnlineAccountTable.recycler(dbchainKey, data.id)
        }

    private suspend fun queryStructure(dbChainKey: DbChainKey, name: String, id: String, aesKey: String): LoginData?{

        // An id of "-1" means no id is known: look up the latest record by its encrypted title
        val onlineAccountTableBean = if(id == "-1"){

            // Matches the title column against the name encrypted with aesKey, keeping the last
            // match when several records share it.
            val queriedArray = QueriedArray(tableName = OnlineAccountTable.tableName)
                .findWhere("title", OnlineAccountTable.encryptAES(aesKey, name), "=")
                .findLast()

            OnlineAccountTable.queryByQueriedArray(dbChainKey, queriedArray)

        }else{

            OnlineAccountTable.queryByIdAES(dbChainKey, id, aesKey)
        }

        return if (onlineAccountTableBean != null){
            DataTransformation.transformation(onlineAccountTableBean)
        }else{
            null
        }

    }

}
