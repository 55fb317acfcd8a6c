/*
 * Saves an inheritance setup in one suspending pass. It decodes the stored record's data, builds
 * and handles files, runs the online-account, bank-card and blockchain steps, and sends the
 * batched messages. It then writes three table arrays concurrently and updates the record with the
 * re-encoded data. A failed file or message step returns false before anything is updated.
 */
package com.garlero.box.module.exten.mvp.inheritlist

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.function.InheritTableTableFunction
import com.garlero.box.funcation.dbchain.table.InheritableTable
import com.garlero.box.funcation.dbchain.table.InheritableTableBean
import com.garlero.box.funcation.dbchain.util.interceptInheritComplete
import com.garlero.dbchain.handleBatchMessage
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun InheritModel.saveInheritModel(
    inheritableTableBean: InheritableTableBean,
    selectList: List<CommonStorageMultiItemEntity>,
    aesKey: String,
    receiveAddress: String
): Boolean {
    // The `!!` throws if no dbchain key is stored; that key is the password for every later step.
    val password = Login.dbchainKey!!
    // `inheritData` is replaced here and serialized back into the copied record after the saves.
    inheritData = JsonParseProxy
        .toObject(inheritableTableBean.data, InheritData::class.java)
    this.buildData(password, selectList)
    val result = handleFile(password, aesKey, receiveAddress)
    if (!result) {
        return false
    }
    operateOnlineaccount(receiveAddress, aesKey)
    operateBankcard(receiveAddress, aesKey)
    operateBlockchain(receiveAddress, aesKey)
    if (!messageList.handleBatchMessage()) {
        return false
    }
    // Start the three saves concurrently, then wait for each in order
    coroutineScope {
        // If any save throws, coroutineScope cancels the others and the exception leaves this
        // function.
        val results =
            arrayOf(
                async { saveOnlineTableArray(this@saveInheritModel, password, receiveAddress) },
                async { saveBankcardTableArray(this@saveInheritModel, password, receiveAddress) },
                async { saveBlockchainTableArray(this@saveInheritModel, password, receiveAddress) }
            )
        results.forEach {
            it.await()
        }
    }
    // The cast throws if the bean is not an `InheritableTable`.
    val newInheritableBean = InheritableTable.copy(inheritableTableBean as InheritableTable)
    newInheritableBean.data = JsonParseProxy.toJsonString(inheritData!!)
    // A null `inheritBean` goes straight to the update.
    inheritBean?.let {
        if (interceptInheritComplete(it)) {
            return false
        }
    }
    return InheritTableTableFunction.callUpdate(
        inheritableTableBean.id,
        newInheritableBean
    )
}
