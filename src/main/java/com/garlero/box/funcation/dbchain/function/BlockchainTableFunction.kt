/*
 * Serializes a BlockchainTable record, including its password, mnemonic and key fields, into a
 * JSON array of eleven strings in a fixed order. The companion object, a BaseFunction and
 * IStructureFunction for BlockchainTable, hands that string to CommonFunction. It can go out as a
 * suspend insert with filable, taggable and datable relations, as a suspend update with filable
 * and taggable relations, or as an insert Message. content2Object always returns null.
 */
package com.garlero.box.funcation.dbchain.function

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.function.common.CommonFunction
import com.garlero.box.funcation.dbchain.function.common.IStructureFunction
import com.garlero.box.funcation.dbchain.function.common.generateFunctionList
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.DatableTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.dbchain.bean.Message

class BlockchainTableFunction {

    companion object : BaseFunction<BlockchainTable>(), IStructureFunction<BlockchainTable> {
        override val tableName: String get() {
            return BlockchainTable.tableName
        }

        /**
         * The order here defines the stored columns; nulls become empty strings so the array
         * length stays eleven. For example, a record with only title "A" and address "B" gives
         * ["A","","","","","","","B","","",""].
         */
        override fun field2String(data: BlockchainTable): String {
            val list = mutableListOf<String>()
            list.add(data.title ?: "")
            list.add(data.url ?: "")
            list.add(data.accountid ?: "")
            list.add(data.password ?: "")
            list.add(data.mnemonic ?: "")
            list.add(data.private_key ?: "")
            list.add(data.public_key ?: "")
            list.add(data.address ?: "")
            list.add(data.memo ?: "")
            list.add(data.origin_time ?: "")
            list.add(data.receiver ?: "")
            return JsonParseProxy.toJsonString(list)
        }

        override fun content2Object(content: String?): List<BlockchainTable>? {
            return null
        }


        /**
         * Builds relation entries from the three optional lists, then inserts the row and its
         * relations through one callRelationMult call.
         */
        override suspend fun callInsert(
            data: BlockchainTable,
            filableList: List<FilableTable>?,
            taggableList: List<TaggableTable>?,
            datableList: List<DatableTable>?
        ): Boolean {
            val generateFunctionList = generateFunctionList(filableList, taggableList, datableList)
            return CommonFunction.callRelationMult(
                tableName,
                field2String(data),
                generateFunctionList
            )
        }

        override suspend fun callUpdate(
            id: String,
            data: BlockchainTable,
            filableList: List<FilableTable>?,
            taggableList: List<TaggableTable>?
        ): Boolean {
            // The descriptor names this table and the target id, then lists the filable and
            // taggable tables with their type and id foreign-key columns, which tie related rows
            // to this record during the update.
            var tableStruc =
                (tableName + "," + id + ",tableName__" + FilableTable.tableName
                        + ",foreignKeyName__filabletype,foreignKeyName__filableid"
                        + ",tableName__" + TaggableTable.tableName
                        + ",foreignKeyName__taggabletype,foreignKeyName__taggableid")
            // Datable relations are left out on update, matching the two tables named in
            // tableStruc.
            val generateFunctionList = generateFunctionList(filableList, taggableList)
            return CommonFunction.callUpdateRelation(
                tableStruc,
                tableName,
                field2String(data),
                generateFunctionList
            )
        }

        /**
         * A non-suspend counterpart of callInsert that returns the built insert Message rather
         * than a Boolean.
         */
        override fun createMessage(
            data: BlockchainTable,
            filableList: List<FilableTable>?,
            taggableList: List<TaggableTable>?,
            datableList: List<DatableTable>?
        ): Message {
            val generateFunctionList = generateFunctionList(filableList, taggableList, datableList)
            return CommonFunction.createRelationInsert(
                tableName,
                field2String(data),
                generateFunctionList
            )
        }

    }
}
