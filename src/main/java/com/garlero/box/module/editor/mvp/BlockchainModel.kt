/*
 * Saves blockchain entries for the editor. When isOnlyData(newData) is true, add inserts the
 * transformed table straight into BlockchainTable. Otherwise it encrypts the table with the
 * logged-in key and sends it to BlockchainTableFunction together with filable and taggable lists
 * built from the path and labels. Edits either batch a new encrypted insert with a freeze of the
 * old row, or call an update on the original id. Both add and modifyEx run on Dispatchers.IO and
 * read the stored dbchain key.
 */
package com.garlero.box.module.editor.mvp

import com.jalnovo.base.kts.toMap
import com.garlero.box.common.bean.BaseStructureData
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.function.BlockchainTableFunction
import com.garlero.box.funcation.dbchain.table.BlockChain
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.module.editor.mvp.structure.StructureModel
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BlockchainModel : StructureModel<BlockchainData>() {


    override suspend fun insert(dbChainKey: DbChainKey, data: BlockchainData): Boolean {
        val table = DataTransformation.transformation(data)
        return BlockchainTable.insert(dbChainKey, table)
    }

    override suspend fun add(
        tableName: String,
        newData: BlockchainData,
        pathList: List<String>
    ): Boolean = withContext(Dispatchers.IO) {
        // The `!!` throws a NullPointerException when no key is stored, so add must only run after
        // login.
        val dbchainKey = Login.getDbchainKey()!!
        if (isOnlyData(newData)) {
            return@withContext insert(dbchainKey, newData)
        }

        val filableList = generateFilable(tableName, pathList)
        // A null filable list counts as a failure only when a path was given; an empty path list
        // goes on with null.
        if (filableList == null && pathList.isNotEmpty()) {
            // path 异常了
            return@withContext false
        }
        val table = DataTransformation.transformation(newData)
        val encryptData = BlockchainTable.encryptData(dbchainKey.privateKey32, table)
        val taggableList = generateTaggable(tableName, newData.labelList)
        // The call receives the encrypted form of the table, not the plain one, along with the
        // filable and taggable lists.
        return@withContext BlockchainTableFunction.callInsert(
            encryptData,
            filableList,
            taggableList
        )
    }

    override suspend fun modifyEx(
        tableName: String,
        originData: BaseStructureData,
        newData: BlockchainData,
        filableList: List<FilableTable>
    ): Boolean = withContext(Dispatchers.IO) {

        val table = DataTransformation.transformation(newData)
        // The key is read with `!!` here as well, so an edit without a stored key throws instead
        // of returning false.
        val encryptData = BlockchainTable.encryptData(Login.getDbchainKey()!!.privateKey32, table)
        // The insert of the new encrypted row and the freeze of originData.id go in one message
        // list, so a single handleBatchMessage call sends both and its result is returned.
        if (isOnlyData(newData)) {
            val messageList = newMessageList()
            // 创建insert消息
            messageList.add(
                createInsertMessage(
                    BlockChain.tableName,
                    encryptData.toMap()
                )
            )
            // 冻结原数据
            messageList.add(BlockChain.createFreezeMessage(originData.id))
            return@withContext handleBatchMessage(messageList)
        }

        val taggableList = generateTaggable(tableName, newData.labelList)
        // Unlike add, the update targets originData.id and uses the filableList given by the
        // caller instead of building one from a path.
        return@withContext BlockchainTableFunction.callUpdate(
            originData.id,
            encryptData,
            filableList,
            taggableList
        )
    }

}
