/*
 * Extends BaseTable with AES encryption keyed by a caller-supplied hex key, and with updates that
 * freeze rather than edit, also covering the joined file and tag tables. Subclasses define
 * encryptData and decryptData; insert and the keyed update encrypt before writing, and query calls
 * decryptData on each returned row. An update never edits a row in place: it batches a freeze of
 * the old id and its relations, followed by an insert of the new data.
 */
package com.garlero.box.funcation.dbchain.base

import com.garlero.box.funcation.dbchain.function.common.Function
import com.jalnovo.base.kts.toMap
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.bean.BaseTableBean
import com.garlero.box.funcation.dbchain.checkIdValid
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.Message
import com.garlero.dbchain.createCallFunctionMessage
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import com.garlero.dbchain.util.encrypt.AESUtil

abstract class StructureTable<T : Any, R : BaseTableBean?> : BaseTable<T, R>() {


    /*
        AES encrypt a single value
        加密
    */
    protected fun encrypt(keyHex: String, str: String?): String {
        // A null value is treated as an empty string before encryption.
        val source = str ?: ""
        return AESUtil.encrypt(keyHex, source)
    }

    /*
        AES decrypt a single value
        解密
     */
    protected fun decrypt(keyHex: String, str: String?): String {
        val source = str ?: ""
        return AESUtil.decrypt(keyHex, source)
    }

    /*
        新增
     */
    suspend fun insert(keyHex: String, data: T?): Boolean {
        data?.let {
            return super.insert(encryptData(keyHex, it))
        }
        return false
    }


    /*
        更新
     */
    suspend fun update(id: String?, keyHex: String, newData: T?): Boolean {
        // Encrypts first, then goes through the two-argument update below, so the write becomes a
        // freeze plus an insert.
        return update(id, newData?.let { encryptData(keyHex, it) })
    }

    /*
        查询
     */
    suspend fun query(keyHex: String, queriedArray: QueriedArray?): List<R>? {
        // A null query array returns null without querying the table.
        val resp = query(queriedArray ?: return null)
        resp?.let {
            it.forEach {
                decryptData(keyHex, it)
            }
            return it
        }
        return null
    }

    abstract fun encryptData(keyHex: String, data: T): T
    abstract fun decryptData(keyHex: String, data: R): R

    /*
        create the message of joiner freeze table data

        创建体关联表数据冻结消息
     */
    fun createFreezeMessage(id: String): Message {
        // Joined relations as name__value pairs: the file and tag tables, each with its type and
        // id foreign keys.
        val joinedTables =
            "tableName__" + FilableTable.tableName +
                    ",foreignKeyName__filabletype" +
                    ",foreignKeyName__filableid" +
                    ",tableName__" + TaggableTable.tableName +
                    ",foreignKeyName__taggabletype" +
                    ",foreignKeyName__taggableid"

        // One comma-separated entry holding this table's name, the id, then the joined relation
        // pairs, serialized to JSON as the FREEZE_RELATION argument.
        val list = listOf(
            tableName + "," + id + "," + joinedTables
        )
        return createCallFunctionMessage(Function.FREEZE_RELATION, JsonParseProxy.toJsonString(list))
    }


    /*
        冻结组合数据(带关联表)
     */
    override suspend fun freeze(id: String?): Boolean {
        // The explicit null check lets id smart-cast to String; checkIdValid has already rejected
        // null, non-numeric and non-positive ids such as "0" or "-3".
        if (!checkIdValid(id) || id == null) return false
        val list = listOf(
            createFreezeMessage(id)
        )
        return list.handleBatchMessage()
    }

    /*
        更新组合数据(带关联表)
     */
    override suspend fun update(id: String?, newData: T?): Boolean {
        if (!checkIdValid(id) || id == null) return false
        newData?.let {
            // Freeze and insert go into one batch with the freeze first, so the old row and its
            // relations are frozen before the new row is written.
            val list = newMessageList()
            //freeze
            list.add(createFreezeMessage(id))

            //insert new message
            list += createInsertMessage(
                tableName,
                it.toMap()
            )

            return list.handleBatchMessage()
        }
        return false
    }
}
