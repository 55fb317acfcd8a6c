/*
 * Turns a BankcardTable record into a JSON array of its eleven fields in a fixed order. That
 * string goes to CommonFunction, together with optional filable, taggable and datable rows, to
 * insert, update or build an insert Message. The companion object is the entry point: it extends
 * BaseFunction and implements IStructureFunction for BankcardTable, so callers use the class name
 * directly. field2String is the shared step that each write path runs first, while content2Object
 * always returns null.
 */
package com.garlero.box.funcation.dbchain.function

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.function.common.CommonFunction
import com.garlero.box.funcation.dbchain.function.common.IStructureFunction
import com.garlero.box.funcation.dbchain.function.common.generateFunctionList
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.DatableTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.dbchain.bean.Message

class BankcardTableFunction {

    companion object : BaseFunction<BankcardTable>(), IStructureFunction<BankcardTable> {
        override val tableName: String get() {
            return BankcardTable.tableName
        }

        /**
         * A field's position in the list is its column, so reordering these lines changes what
         * each stored value means. A null field becomes an empty string, so the array always has
         * eleven entries: with only bank_name set to "X", the result is
         * ["X","","","","","","","","","",""].
         */
        override fun field2String(data: BankcardTable): String {
            val list = mutableListOf<String>()
            list.add(data.bank_name ?: "")
            list.add(data.card_type ?: "")
            list.add(data.number ?: "")
            list.add(data.effective_date ?: "")
            list.add(data.expiration_date ?: "")
            list.add(data.holder_name ?: "")
            list.add(data.mobile ?: "")
            list.add(data.password ?: "")
            list.add(data.memo ?: "")
            list.add(data.origin_time ?: "")
            list.add(data.receiver ?: "")
            return JsonParseProxy.toJsonString(list)
        }

        override fun content2Object(content: String?): List<BankcardTable>? {
            return null
        }


        /**
         * Relation entries are built from all three optional lists and sent with the serialized
         * row in a single callRelationMult call; its Boolean result is returned unchanged.
         */
        override suspend fun callInsert(
            data: BankcardTable,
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
            data: BankcardTable,
            filableList: List<FilableTable>?,
            taggableList: List<TaggableTable>?
        ): Boolean {
            // The descriptor is comma-joined: this table's name and the row id come first, then a
            // tableName__ entry for the filable table and for the taggable table, each followed by
            // foreignKeyName__ entries for its type and id columns. For example, id "7" yields
            // "<tableName>,7,tableName__<filable>,foreignKeyName__filabletype,foreignKeyName__filableid,tableName__<taggable>,...".
            var tableStruc =
                (tableName + "," + id + ",tableName__" + FilableTable.tableName
                        + ",foreignKeyName__filabletype,foreignKeyName__filableid"
                        + ",tableName__" + TaggableTable.tableName
                        + ",foreignKeyName__taggabletype,foreignKeyName__taggableid")
            // Update takes no datable list, so only filable and taggable relations appear here and
            // in tableStruc; the two must stay in step.
            val generateFunctionList = generateFunctionList(filableList, taggableList)
            return CommonFunction.callUpdateRelation(
                tableStruc,
                tableName,
                field2String(data),
                generateFunctionList
            )
        }

        /**
         * Takes the same inputs as callInsert, but it is not a suspend function and returns the
         * Message built by createRelationInsert instead of a Boolean.
         */
        override fun createMessage(
            data: BankcardTable,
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
