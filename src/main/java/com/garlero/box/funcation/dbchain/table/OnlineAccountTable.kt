/*
 * Defines an online account record and, in its companion, the operations for the "online_account"
 * table. Writes go through insertByAES, using the DbChainKey's privateKey32 and address. Reads
 * send a QueriedArray through querier and parse the returned content into a list of
 * OnlineAccountTableBean. encryptData and decryptData change five text fields in place with a key
 * string, and transformation copies fields between the plain record and the bean.
 */
package com.garlero.box.funcation.dbchain.table

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.operation.BaseStructureDataOperation
import com.garlero.box.funcation.dbchain.operation.logTable
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.querier

/**
 * Every field is nullable and defaults to null; encryptData and the receiver overload of insert
 * change an instance in place rather than copying it.
 */
open class OnlineAccountTable(
    var title: String? = null,
    var url: String? = null,
    var accountid: String? = null,
    var password: String? = null,
    var memo: String? = null,
    var origin_time: String? = null,
    var receiver: String? = null
) {

    companion object :
        BaseStructureDataOperation<OnlineAccountTable, OnlineAccountTableBean>() {

        override val tableName = "online_account"

        override suspend fun insert(
            dbChainKey: DbChainKey,
            data: OnlineAccountTable,
        ): Boolean {
            // The key's privateKey32 becomes the encryption key and its address goes as the last
            // argument to insertByAES.
            return insertByAES(dbChainKey, dbChainKey.privateKey32, data, dbChainKey.address)
        }

        override suspend fun insert(
            dbChainKey: DbChainKey,
            data: OnlineAccountTable,
            receiver: String,
        ): Boolean {
            // Receiver is written into the caller's own object, so the change stays visible after
            // the call; super.insert runs the base implementation, not the override above.
            data.receiver = receiver
            return super.insert(dbChainKey, data)
        }

        override suspend fun transformation(data: OnlineAccountTable): OnlineAccountTableBean {
            // Only the seven record fields are copied, so the bean's id and created_at keep their
            // empty-string defaults.
            return OnlineAccountTableBean().apply {
                this.title = data.title
                this.url = data.url
                this.accountid = data.accountid
                this.password = data.password
                this.memo = data.memo
                this.origin_time = data.origin_time
                this.receiver = data.receiver
            }
        }

        override suspend fun transformation(data: OnlineAccountTableBean): OnlineAccountTable {
            // The bean-only fields id and created_at are dropped in this direction.
            return OnlineAccountTable(
                data.title,
                data.url,
                data.accountid,
                data.password,
                data.memo,
                data.origin_time,
                data.receiver
            )
        }

        override suspend fun queryList(dbChainKey: DbChainKey, queriedArray: QueriedArray): List<OnlineAccountTableBean>? {
            logTable("$tableName  - 查询 - queryListByQueriedArray - queriedArray: ${JsonParseProxy.toJsonString(queriedArray)}")
            // No content yields null rather than an empty list, and the unchecked cast assumes the
            // parsed result is a list result.
            val content = queriedArray.querier().content ?: return null
            val baseQueryResult = content.toBaseQueryResult(OnlineAccountTableBean::class.java) as DBChainListResult<OnlineAccountTableBean>
            return baseQueryResult.result
        }

        override suspend fun query(dbChainKey: DbChainKey, queriedArray: QueriedArray): OnlineAccountTableBean? {
            // findLast is applied to the caller's queriedArray itself, and only the last row of
            // the list is kept; the result is null when there is no content or no rows.
            queriedArray.findLast()
            return queryList(dbChainKey, queriedArray)?.lastOrNull()
        }

        override fun decryptData(
            key: String,
            data: OnlineAccountTableBean,
        ): OnlineAccountTableBean {
            // The same five fields that encryptData encrypts are decrypted in place on the given
            // bean, while origin_time and receiver pass through unchanged.
            data.title = key.decryptAES(data.title)
            data.url = key.decryptAES(data.url)
            data.accountid = key.decryptAES(data.accountid)
            data.password = key.decryptAES(data.password)
            data.memo = key.decryptAES(data.memo)
            return data
        }

        override fun encryptData(
            key: String,
            data: OnlineAccountTable,
        ): OnlineAccountTable {
            // The caller's fields are overwritten with ciphertext and that same instance is
            // returned, so it no longer holds the plaintext after this call.
            data.title = key.encryptAES(data.title)
            data.url = key.encryptAES(data.url)
            data.accountid = key.encryptAES(data.accountid)
            data.password = key.encryptAES(data.password)
            data.memo = key.encryptAES(data.memo)
            return data
        }

    }
}
