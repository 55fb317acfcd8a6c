/*
 * Serializes a FileTable row into a JSON array of name, cid, size, memo and receiver. It also
 * wraps that array, with optional tag relations, into an insert Message through CommonFunction. It
 * has no suspend insert or update; createInsert only builds and returns the Message.
 * content2Object always returns null.
 */
package com.garlero.box.funcation.dbchain.function

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.function.common.CommonFunction
import com.garlero.box.funcation.dbchain.function.common.generateFunctionList
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.dbchain.bean.Message

class FileTableFunction {
    companion object : BaseFunction<FileTable>() {
        override val tableName: String get() {
            return FileTable.tableName
        }

        /**
         * Nulls become empty strings so the array always has five entries in this order.
         */
        override fun field2String(data: FileTable): String {
            val list = mutableListOf<String>()
            list.add(data.name ?: "")
            list.add(data.cid ?: "")
            list.add(data.size ?: "")
            list.add(data.memo ?: "")
            list.add(data.receiver ?: "")
            return JsonParseProxy.toJsonString(list)
        }


        /**
         * Only taggable relations are accepted, and taggableList defaults to null. It is passed by
         * name because taggable is not the first parameter of generateFunctionList.
         */
        fun createInsert(data: FileTable, taggableList: List<TaggableTable>? = null): Message {
            val generateFunctionList = generateFunctionList(taggableList = taggableList)
            return CommonFunction.createRelationInsert(
                tableName,
                field2String(data),
                generateFunctionList
            )
        }


        override fun content2Object(content: String?): List<FileTable>? {
            return null
        }

    }
}
