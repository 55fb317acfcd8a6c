/*
 * Loads one blockchain record on the IO dispatcher, either by id or by its encrypted title,
 * converts it with DataTransformation, then attaches the tag and file lists stored against that
 * record in the same table. Deletion sends the record id to BlockchainTable.recycler and returns
 * its Boolean result. Both suspend methods read Login.dbchainKey with a non-null assertion, so
 * they throw unless a login has set it.
 */
package com.garlero.box.module.editor.mvp.cat.blockchain

import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.queryFileList
import com.garlero.box.funcation.dbchain.util.queryTagList
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CatBlockchainModel : CatBlockchainContract.Model {
    override suspend fun query(name: String, id: String, aesKey: String): BlockchainData? =
        withContext(Dispatchers.IO) {
            val key = Login.dbchainKey!!
            // When no structure is found the method returns null at once and the tag and file
            // queries are skipped.
            val blockchainData = queryStructure(key, name, id, aesKey) ?: return@withContext null
            // Tags and files are looked up with the id from the converted record, not the incoming
            // id, which may be "-1".
            val tagList = queryTagList(key, blockchainData.id, BlockchainTable.tableName)
            val fileList = queryFileList(key, blockchainData.id, BlockchainTable.tableName)
            blockchainData.labelList = tagList
            blockchainData.fileDataList = fileList
            blockchainData
        }

    /**
     * 删除链表数据
     */
    override suspend fun delete(data: BlockchainData): Boolean =
        withContext(Dispatchers.IO) {
            val dbchainKey = Login.dbchainKey!!
            BlockchainTable.recycler(dbchainKey, data.id)
        }

    suspend fun queryStructure(
        dbChainKey: DbChainKey,
        name: String,
        id: String,
        aesKey: String,
    ): BlockchainData? {
        // An id of "-1" means the record is looked up by its encrypted title instead
        val structure = if (id == "-1") {
            // The name is encrypted with the same aesKey before being compared with the title
            // column, so it only matches titles stored under that key.
            val encryptAES = BlockchainTable.encryptAES(aesKey, name)
            val q = QueriedArray(tableName = BlockchainTable.tableName)
                .findWhere("title", encryptAES, "=")
                .findLast()
            BlockchainTable.queryByQueriedArray(dbChainKey, q)
        } else {
            BlockchainTable.queryByIdAES(dbChainKey, id, aesKey)
        }
        // A missing structure yields null; otherwise it is converted into BlockchainData.
        return structure?.let { DataTransformation.transformation(it) }
    }
}
