/*
 * Loads and deletes bank card records on the IO dispatcher, using the logged-in user's chain key.
 * A query finds the stored bean either by id or by the AES-encrypted bank name, converts it to
 * BankcardData, and then fills in its tag and file lists. Delete passes the card id to
 * BankcardTable.recycler and returns its Boolean result.
 */
package com.garlero.box.module.editor.mvp.cat.bankcard

import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.operation.logTable
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BankcardTableBean
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.queryFileList
import com.garlero.box.funcation.dbchain.util.queryTagList
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CatBankcardModel : CatBankcardContract.Model {

    override suspend fun query(name: String, id: String, aesKey: String): BankcardData? =
        withContext(Dispatchers.IO) {
            // Login.dbchainKey must be set before querying, or the !! throws a
            // NullPointerException.
            val chainKey = Login.dbchainKey!!
            // If no record matches, the let block is skipped and null is returned, so the tag and
            // file lookups run only for a card that was found.
            val result = queryStructure(chainKey, name, id, aesKey)?.let {
                // Running inside BankcardTable makes tableName refer to the bank card table, which
                // is passed with the card id to both list queries.
                BankcardTable.run {
                    it.labelList = queryTagList(chainKey, it.id, tableName)
                    it.fileDataList = queryFileList(chainKey, it.id, tableName)
                }
                it
            }
            result
        }

    override suspend fun delete(data: BankcardData): Boolean = withContext(Dispatchers.IO) {
        val chainKey = Login.dbchainKey!!
        val delete = BankcardTable.recycler(chainKey, data.id)
        delete
    }

    private suspend fun queryStructure(
        chainKey: DbChainKey, name: String, id: String, aesKey :String
    )
            : BankcardData?
    {
        val result: BankcardData? = logTable("开始查询数据").run {
            // An id of "-1" means none is known, so the card is looked up by its encrypted bank name
            val bean: BankcardTableBean? = if (id == "-1") {
                val array =QueriedArray(tableName = BankcardTable.tableName).findWhere(
                        "bank_name",
                        BankcardTable.encryptAES(aesKey, name),
                        "="
                    ).findLast()
                BankcardTable.queryByQueriedArray(chainKey, array)
            } else {
                BankcardTable.queryByIdAES(chainKey, id, aesKey)
            }
            val data = bean?.let { DataTransformation.transformation(it) }
            data
        }
        return result
    }
}
