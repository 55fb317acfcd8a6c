/*
 * Persists bank-card data for the structure editor. It converts the data with DataTransformation,
 * then encrypts it with the logged-in key's privateKey32 before saving through
 * BankcardTableFunction or batch messages. Both add and modifyEx run on Dispatchers.IO. They throw
 * if Login.dbchainKey is null.
 */
package com.garlero.box.module.editor.mvp

import com.jalnovo.base.kts.toMap
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.BaseStructureData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.function.BankcardTableFunction
import com.garlero.box.funcation.dbchain.table.BankCard
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.module.editor.mvp.structure.StructureModel
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BankcardModel : StructureModel<BankcardData>() {

    override suspend fun insert(dbChainKey: DbChainKey, data: BankcardData): Boolean {
        val table = DataTransformation.transformation(data)
        return BankcardTable.insert(dbChainKey, table)
    }

    override suspend fun add(tableName: String, newData: BankcardData, pathList: List<String>): Boolean = withContext(
        Dispatchers.IO) {
        val dbChainKey = Login.dbchainKey!!
        // Data that needs no folder or label links goes through the plain insert path and skips
        // encryption and the filable and taggable lists here.
        if (isOnlyData(newData)) {
            return@withContext insert(dbChainKey, newData)
        }
        val filableList = generateFilable(tableName, pathList)
        // A null filable list is fatal only when folder paths were requested. With an empty path
        // list the insert goes ahead with a null list.
        if (filableList == null && pathList.isNotEmpty()) {
            return@withContext false
        }
        val bankcardTable = DataTransformation.transformation(newData)
        val encryptData = BankcardTable.encryptData(dbChainKey.privateKey32, bankcardTable)
        val taggableList = generateTaggable(tableName, newData.labelList)
        // This call is the last expression in the withContext block, so its result is what add
        // returns.
        BankcardTableFunction.callInsert(encryptData, filableList, taggableList)
    }

    override suspend fun modifyEx(tableName: String, originData: BaseStructureData, newData: BankcardData, filableList: List<FilableTable>): Boolean = withContext(
        Dispatchers.IO) {
        val dbChainKey = Login.dbchainKey!!
        val bankcardTable = DataTransformation.transformation(newData)
        val encryptData = BankcardTable.encryptData(dbChainKey.privateKey32, bankcardTable)
        // When the data has links, the row is updated in place under originData.id with fresh
        // taggables and the caller's filable list.
        if (!isOnlyData(newData)) {
            val taggableList = generateTaggable(tableName, newData.labelList)
            return@withContext BankcardTableFunction.callUpdate(originData.id, encryptData, filableList, taggableList)
        } else {
            // In the data-only case, a new encrypted row is inserted and the old id is frozen.
            // Both messages go in one batch, so they are submitted together.
            val messageList = newMessageList()
            messageList.add(createInsertMessage(BankCard.tableName, encryptData.toMap()))
            messageList.add(BankCard.createFreezeMessage(originData.id))
            return@withContext handleBatchMessage(messageList)
        }
    }

}
