/*
 * Saves and edits online account login records, with all work on the IO dispatcher. New or changed
 * LoginData is first converted by DataTransformation. It is then either written directly or
 * encrypted with the logged-in key and sent with filable and taggable tables built from the path
 * list and labels. Both add and modifyEx read Login.dbchainKey, so a login must have stored it
 * before either is called.
 */
package com.garlero.box.module.editor.mvp

import com.jalnovo.base.kts.toMap
import com.garlero.box.common.bean.BaseStructureData
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.function.OnlineAccountTableFunction
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.OnlineAccount
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.module.editor.mvp.structure.StructureModel
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnlineAccountModel : StructureModel<LoginData>() {
    override suspend fun insert(dbChainKey: DbChainKey, data: LoginData): Boolean = OnlineAccountTable.insert(dbChainKey, DataTransformation.transformation(data))

    override suspend fun add(tableName: String, newData: LoginData, pathList: List<String>): Boolean = withContext(Dispatchers.IO) {
        // The non-null assertion throws if no key is stored, before anything is written.
        val dbChainKey = Login.dbchainKey!!
        // When isOnlyData holds, the record goes straight to insert and no filable or taggable
        // tables are built.
        if (isOnlyData(newData)) {
            return@withContext insert(dbChainKey, newData)
        }
        val filableTableList = generateFilable(tableName, pathList)
        // A null filable list is accepted only with an empty pathList; for example, pathList ["a"]
        // with a null result returns false and writes nothing.
        if (filableTableList == null && pathList.isNotEmpty()) return@withContext false
        val table = OnlineAccountTable.encryptData(dbChainKey.privateKey32, DataTransformation.transformation(newData))
        val taggableTableList = generateTaggable(tableName, newData.labelList)
        return@withContext OnlineAccountTableFunction.callInsert(table, filableTableList, taggableTableList)
    }

    override suspend fun modifyEx(tableName: String, originData: BaseStructureData, newData: LoginData, filableList: List<FilableTable>): Boolean = withContext(Dispatchers.IO) {
        val dbchainKey = Login.dbchainKey!!
        val table = OnlineAccountTable.encryptData(dbchainKey.privateKey32, DataTransformation.transformation(newData))
        // Without isOnlyData, the record is updated under the original id with the caller's
        // filable list and freshly built taggables. Otherwise the encrypted record is inserted as
        // a new row and the row with the original id is frozen.
        return@withContext if (!isOnlyData(newData)) {
            val taggableList = generateTaggable(tableName, newData.labelList)
            OnlineAccountTableFunction.callUpdate(originData.id, table, filableList, taggableList)
        } else handleBatchMessage(newMessageList().apply {
            // The insert and the freeze go out in one handleBatchMessage call, and its result is
            // the method's result.
            add(createInsertMessage(OnlineAccount.tableName, table.toMap()))
            add(OnlineAccount.createFreezeMessage(originData.id))
        })
    }
}
