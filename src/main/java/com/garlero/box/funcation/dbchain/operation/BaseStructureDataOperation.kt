package com.garlero.box.funcation.dbchain.operation

import com.garlero.box.funcation.dbchain.bean.BaseTableBean
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.util.encrypt.AESUtil

/**
 * Tables whose fields are stored AES-encrypted: rows are encrypted with a hex key before they are
 * written, and the caller's own rows come back decrypted with its private key.
 */
abstract class BaseStructureDataOperation<T, R : BaseTableBean> : BaseDataTableOperation<T, R>() {

    abstract fun encryptData(key: String, data: T): T

    abstract fun decryptData(key: String, data: R): R

    fun encryptAES(key: String, value: String?): String? = value?.let { AESUtil.encrypt(key, it) }

    /** An empty or null value has nothing to decrypt and is returned as it is. */
    fun decryptAES(key: String, value: String?): String? =
        if (value.isNullOrEmpty()) value else AESUtil.decrypt(key, value)

    @JvmName("encryptAESWith")
    fun String.encryptAES(value: String?): String? = encryptAES(this, value)

    @JvmName("decryptAESWith")
    fun String.decryptAES(value: String?): String? = decryptAES(this, value)

    /** Encrypts [data] with [aesKey] and writes it for [receiver]. */
    suspend fun insertByAES(dbChainKey: DbChainKey, aesKey: String, data: T, receiver: String): Boolean =
        insert(dbChainKey, encryptData(aesKey, data), receiver)

    suspend fun queryByIdAES(dbChainKey: DbChainKey, id: String, aesKey: String): R? =
        queryById(dbChainKey, id)?.let { decryptData(aesKey, it) }

    /** Rows addressed to [receiver], whoever wrote them, decrypted with [aesKey]. */
    suspend fun queryListByAES(
        dbChainKey: DbChainKey,
        queriedArray: QueriedArray,
        aesKey: String,
        receiver: String
    ): List<R>? = queryByAddress(dbChainKey, queriedArray, receiver).mapNotNull { runCatching { decryptData(aesKey, it) }.getOrNull() }

    /** The caller's own rows, decrypted with its private key. */
    override suspend fun queryListByQueriedArrayFilterRecycler(
        dbChainKey: DbChainKey,
        queriedArray: QueriedArray,
        isFilterRecycler: Boolean
    ): List<R> = super.queryListByQueriedArrayFilterRecycler(dbChainKey, queriedArray, isFilterRecycler)
        .map { decryptData(dbChainKey.privateKey32, it) }
}
