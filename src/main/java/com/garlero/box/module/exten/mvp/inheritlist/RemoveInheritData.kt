/*
 * Removes chosen items from an inheritance record and freezes their latest Datable records. The
 * record's JSON data is parsed into InheritData, and each item's id is dropped from the id array
 * that matches its type. For each item, a freeze message is queued for the last Datable row
 * queried by the item's id. A copy of the record with the updated data is then saved through
 * callUpdate. The freeze messages are sent as one batch only if that update succeeds.
 */
package com.garlero.box.module.exten.mvp.inheritlist

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.LoginData
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.function.InheritTableTableFunction
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.Datable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.InheritableTable
import com.garlero.box.funcation.dbchain.table.InheritableTableBean
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.dbchain.createFreezeMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList

suspend fun removeInheritData(
    inheritableTableBean: InheritableTableBean, dataList: List<*>
): Boolean {
    val oldData = JsonParseProxy.toObject(inheritableTableBean.data, InheritData::class.java)
    val freezes = newMessageList()
    dataList.forEach { d ->
        val data = d as CommonStorageMultiItemEntity
        val baseData = data.baseData
        // Item types other than the four handled ones leave oldData unchanged but are still passed
        // to the Datable query.
        val tableName = when (baseData) {
            is FileData -> {
                oldData.file_TableIdArray.remove(baseData.id)
                FileTable.tableName
            }
            is LoginData -> {
                oldData.online_account_TableIdArray.remove(baseData.id)
                OnlineAccountTable.tableName
            }
            is BankcardData -> {
                oldData.bank_card_TableIdArray.remove(baseData.id)
                BankcardTable.tableName
            }
            is BlockchainData -> {
                oldData.blockchain_TableIdArray.remove(baseData.id)
                BlockchainTable.tableName
            }
            else -> ""
        }
        // Freeze the latest data record that belongs to the removed item
        Datable.query(tableName, datable_receiveid = data.baseData.id)
            ?.lastOrNull()
            ?.let {
                val freezeMessage = createFreezeMessage(
                    tb = Datable.tableName, data = it.id
                )
                // Messages are only collected here, so nothing is frozen while the loop runs.
                freezes.add(freezeMessage)
            }
    }
    // The bean must actually be an InheritableTable, or this cast throws.
    val newInheritTable = InheritableTable.copy(inheritableTableBean as InheritableTable)
    newInheritTable.data = JsonParseProxy.toJsonString(oldData)
    val updated = InheritTableTableFunction.callUpdate(
        id = inheritableTableBean.id, data = newInheritTable
    )
    // The update runs first so that a failed update sends no freezes, and the method returns
    // false.
    if (!updated) return false
    return handleBatchMessage(freezes)
}
