/*
 * Serializes OnlineAccountTable rows and sends them to the chain together with any attached file,
 * tag and data rows. generateFunctionList turns those optional lists into FunctionBean entries.
 * callInsert submits the entries through CommonFunction.callRelationMult, and createMessage packs
 * them into a Message instead. callUpdate links only file and tag rows, matching the two related
 * tables named in its id string.
 */
package com.garlero.box.funcation.dbchain.function

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.bean.FunctionBean
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.function.common.CommonFunction
import com.garlero.box.funcation.dbchain.function.common.IStructureFunction
import com.garlero.box.funcation.dbchain.function.common.generateFunctionList
import com.garlero.box.funcation.dbchain.table.DatableTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.dbchain.bean.Message

internal class OnlineAccountTableFunction {
    companion object : BaseFunction<OnlineAccountTable>(), IStructureFunction<OnlineAccountTable> {
        override val tableName: String get() {
            return OnlineAccountTable.tableName
        }

        /**
         * Every field may be null on the table but is sent as an empty string when null, so all
         * seven positions are filled in a fixed order.
         */
        override fun field2String(data: OnlineAccountTable): String {
            val list: MutableList<Any> = mutableListOf()
            list.add(data.url ?: "")
            list.add(data.accountid ?: "")
            list.add(data.password ?: "")
            list.add(data.memo ?: "")
            list.add(data.origin_time ?: "")
            list.add(data.title ?: "")
            list.add(data.receiver ?: "")
            return JsonParseProxy.toJsonString(list)
        }

        override suspend fun callInsert(
            data: OnlineAccountTable,
            filableList: List<FilableTable>?,
            taggableList: List<TaggableTable>?,
            datableList: List<DatableTable>?,
        ): Boolean {
            // Each of the three lists may be null; they are handed to generateFunctionList as
            // given.
            val belongsToFunctionList: List<FunctionBean> = generateFunctionList(filableList, taggableList, datableList)
            return CommonFunction.callRelationMult(tableName, field2String(data), belongsToFunctionList)
        }

        override suspend fun callUpdate(
            id: String,
            data: OnlineAccountTable,
            filableList: List<FilableTable>?,
            taggableList: List<TaggableTable>?,
        ): Boolean {
            // For id "42" this reads "<tableName>,42,tableName__<filable
            // table>,foreignKeyName__filabletype,foreignKeyName__filableid,tableName__<taggable
            // table>,foreignKeyName__taggabletype,foreignKeyName__taggableid"; each related table
            // name is followed by its two foreign key names.
            val idString = "${tableName},$id,tableName__${FilableTable.tableName},foreignKeyName__filabletype,foreignKeyName__filableid,tableName__${TaggableTable.tableName},foreignKeyName__taggabletype,foreignKeyName__taggableid"
            val belongsToFunctionList: List<FunctionBean> = generateFunctionList(filableList, taggableList)
            return CommonFunction.callUpdateRelation(idString, tableName, field2String(data), belongsToFunctionList)
        }

        override fun createMessage(
            data: OnlineAccountTable,
            filableList: List<FilableTable>?,
            taggableList: List<TaggableTable>?,
            datableList: List<DatableTable>?,
        ): Message {
            // Builds the same FunctionBean list and row payload as callInsert, but this function
            // is not suspend and yields the Message from createRelationInsert rather than a
            // Boolean.
            val belongsToFunctionList: List<FunctionBean> = generateFunctionList(filableList, taggableList, datableList)
            return CommonFunction.createRelationInsert(tableName, field2String(data), belongsToFunctionList)
        }

        override fun content2Object(content: String?): List<OnlineAccountTable>? {
            return null
        }
    }
}
