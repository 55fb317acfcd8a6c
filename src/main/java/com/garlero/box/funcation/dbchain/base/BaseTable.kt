package com.garlero.box.funcation.dbchain.base

import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.createFreezeMessage
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.freezeRow
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.insertRow
import com.garlero.dbchain.newMessageList
import com.garlero.dbchain.querier
import com.jalnovo.base.kts.toMap

/**
 * Table companion of the first layer: writes are signed with the global DBChain key.
 * T - row written, R - row read back (with id, created_at).
 */
abstract class BaseTable<T : Any, R> : ITable {

    abstract fun content2list(content: String): List<R>?

    fun createQueriedArray(): QueriedArray = QueriedArray(tableName = tableName)

    /**
     * No content (failed request) gives an empty list.
     */
    open suspend fun query(queriedArray: QueriedArray): List<R> =
        querier(queriedArray).content?.let { content2list(it) } ?: emptyList()

    @JvmName("queryOf")
    suspend fun QueriedArray.query(): List<R> = query(this)

    suspend fun queryById(id: String?): R? = query(createQueriedArray().findEqual("id", id)).lastOrNull()

    suspend fun queryByCreated(address: String): List<R> = query(createQueriedArray().findCreatedBy(address))

    suspend fun insert(data: T): Boolean = insertRow(tableName, data.toMap())

    /**
     * The old row is frozen and the new one inserted in one batch.
     */
    open suspend fun update(id: String?, newData: T?): Boolean {
        if (id == null || newData == null) return false
        return newMessageList().apply {
            add(createFreezeMessage(tableName, id))
            add(createInsertMessage(tableName, newData.toMap()))
        }.handleBatchMessage()
    }

    open suspend fun freeze(id: String?): Boolean {
        return freezeRow(tableName, id ?: return false)
    }
}
