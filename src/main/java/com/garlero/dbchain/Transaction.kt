package com.garlero.dbchain

import com.garlero.dbchain.bean.AddFunctionMessageValue
import com.garlero.dbchain.bean.BodyBean
import com.garlero.dbchain.bean.CallFunctionMessageValue
import com.garlero.dbchain.bean.FeeBean
import com.garlero.dbchain.bean.FreezeMessageValue
import com.garlero.dbchain.bean.InsertMessageValue
import com.garlero.dbchain.bean.Message
import com.garlero.dbchain.bean.PublicKeyBean
import com.garlero.dbchain.bean.SignMetaBean
import com.garlero.dbchain.bean.SignMsgBean
import com.garlero.dbchain.bean.SignatureBean
import com.garlero.dbchain.bean.TxBean
import com.garlero.dbchain.check.checkDBChainOperactionSuccess
import com.garlero.dbchain.cosmossig.sign
import com.garlero.dbchain.ktx.toJsonSort
import com.garlero.dbchain.net.ApiService
import com.garlero.dbchain.util.coding.HexUtil
import com.garlero.dbchain.util.coding.base64EncodeByHexString
import com.garlero.network.RetrofitClient
import com.garlero.network.util.logE
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.sync.withLock

fun newMessageList(): MutableList<Message> = mutableListOf()

/** Inserts one row; values are the columns by name (null allowed). */
fun createInsertMessage(tableName: String, data: Map<String, String?>): Message = Message(
    "dbchain/InsertRow",
    InsertMessageValue(tableName, GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(data))
)

fun createFreezeMessage(tableName: String, id: String): Message =
    Message("dbchain/FreezeRow", FreezeMessageValue(tableName, id))

/** The same message, for callers that name the arguments tb and data. */
@JvmName("createFreezeMessageTb")
fun createFreezeMessage(tb: String, data: String, owner: String = DBChain.dbChainKey.address): Message =
    Message("dbchain/FreezeRow", FreezeMessageValue(tb, data, owner))

/** Freezes row [id] of the table this string names. */
@JvmName("createFreezeMessageOf")
fun String.createFreezeMessage(id: String): Message = createFreezeMessage(this, id)

/** Calls chain function [functionName] with [argument], a JSON array of strings. */
fun createCallFunctionMessage(functionName: String, argument: String): Message =
    Message("dbchain/CallFunction", CallFunctionMessageValue(functionName, argument))

suspend fun insertRow(tableName: String, data: Map<String, String?>): Boolean =
    handleBatchMessage(listOf(createInsertMessage(tableName, data)))

suspend fun freezeRow(tableName: String, id: String): Boolean =
    handleBatchMessage(listOf(createFreezeMessage(tableName, id)))

suspend fun callFunction(name: String, argument: String): Boolean =
    handleBatchMessage(listOf(createCallFunctionMessage(name, argument)))

suspend fun addFunction(name: String, description: String, body: String): Boolean =
    handleBatchMessage(listOf(Message("dbchain/AddFunction", AddFunctionMessageValue(name, description, body))))

@JvmName("handleBatchMessageOf")
suspend fun List<Message>.handleBatchMessage(): Boolean = handleBatchMessage(this)

/**
 * Sends the messages as one transaction, applied in order, all or none: reads the account's
 * number and sequence, signs, broadcasts, then polls the result. An empty list is a success with
 * nothing sent. Any failure, network errors included, gives false.
 */
suspend fun handleBatchMessage(list: List<Message>): Boolean {
    if (list.isEmpty()) return true
    val key = DBChain.dbChainKey
    val api = RetrofitClient.createService(DBChain.baseUrl, ApiService::class.java)
    return try {
        DBChain.txMutex.withLock {
            val account = api.getToken(key.address).await().result.value
            val meta = SignMetaBean(DBChain.chainId, account.account_number.toString(), account.sequence.toString())
            val msgs = list.toMutableList()
            val signBytes = sortKeys(GsonBuilder().create().toJsonTree(
                SignMsgBean(meta.account_number, meta.chain_id, FeeBean(), "", msgs, meta.sequence)
            )).toJsonSort().toByteArray(Charsets.UTF_8)
            val signature = SignatureBean(
                base64EncodeByHexString(signBytes.sign(key.privateKey32)),
                PublicKeyBean(value = base64EncodeByHexString(key.publicKey33))
            )
            val hash = api.broadcast(BodyBean(tx = TxBean(msg = msgs, signatures = listOf(signature)))).await().txhash
                ?: return@withLock false
            val result = loopHandleInTime({
                try {
                    api.queryTx(hash).await().body()
                } catch (e: Exception) {
                    null
                }
            }, { it != null })
            checkDBChainOperactionSuccess(result)
        }
    } catch (e: Exception) {
        logE("发生了错误，错误信息: ${e.message}")
        false
    }
}

/** The same tree with object keys sorted at every level, as the sign bytes need. */
internal fun sortKeys(e: JsonElement): JsonElement = when {
    e.isJsonObject -> JsonObject().also { o ->
        e.asJsonObject.entrySet().sortedBy { it.key }.forEach { o.add(it.key, sortKeys(it.value)) }
    }
    e.isJsonArray -> JsonArray().also { a -> e.asJsonArray.forEach { a.add(sortKeys(it)) } }
    else -> e
}
