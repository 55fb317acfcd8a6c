/*
 * Builds an encrypted inheritance record on IO threads. create takes an AES key from
 * AESUtil.secretKey and wraps it with ECC twice: once for the sender's own public key and once for
 * the receiver's key. It uses the key to encrypt the memo, then submits the record together with
 * an initial inheritable row. Finally it reads back the newest row stored under the
 * receiver-wrapped key. getPublicKey looks up a key only for addresses that start with "cosmos".
 */
package com.garlero.box.module.exten.mvp.create

import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.function.InheritTableFunction
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritTable
import com.garlero.box.funcation.dbchain.table.InheritableTable
import com.garlero.box.funcation.dbchain.table.PublickeyTable
import com.garlero.box.module.exten.bean.CreateBean
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.util.coding.base64Decode
import com.garlero.dbchain.util.encrypt.AESUtil
import com.garlero.dbchain.util.encrypt.ECCUtil
import com.jalnovo.base.pack.json.JsonParseProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.text.Charsets

class CreateModel : CreateContract.Model {

    override suspend fun create(
        dbChainKey: DbChainKey,
        data: Inherit,
        publieKey: String
    ): CreateBean? = withContext(Dispatchers.IO) {
        // Each failed step returns null, and the presenter reports null as a failed create.
        val aesKey = AESUtil.secretKey ?: return@withContext null
        val fromKey = ECCUtil.encryptData(dbChainKey.getPublicKey33(), aesKey) ?: return@withContext null
        val toKey = ECCUtil.encryptData(publieKey, aesKey) ?: return@withContext null
        // The same empty list is used for every list field of the initial record
        val list = ArrayList<String>()
        val emptyJson = JsonParseProxy.toJsonString(InheritData(list, list, list, list))
        // The initial row carries an empty-lists payload, plus both wrapped copies of the AES key.
        val table = InheritableTable(InheritTable.tableName, "", emptyJson, fromKey, toKey)
        // The memo is replaced in place on the caller's object, so data holds ciphertext
        // afterwards even if the submit fails.
        data.memo?.let {
            data.memo = AESUtil.encrypt(aesKey, it)
        }

        val success = InheritTableFunction.callRelation(data, table)
        if (!success) {
            return@withContext null
        }
        // The row is found by toKey, the receiver-wrapped key. Its data is Base64-decoded into
        // UTF-8 text before it is returned, so a missing row yields null.
        val item = InheritableTable.queryLast(dbChainKey, toKey)
        item?.let { item ->
            item.data = base64Decode(item.data).toString(Charsets.UTF_8)
            CreateBean(aesKey, data.receive_address, item)
        }
    }

    override suspend fun getPublicKey(dbChainKey: DbChainKey, address: String): String? = withContext(
        Dispatchers.IO) {
        if (!address.startsWith("cosmos")) {
            return@withContext null
        }
        return@withContext PublickeyTable.getInheritPublickey(dbChainKey, address)
    }
}
