/*
 * Serializes a trash-can row for BaseFunction as a JSON list holding its trashable type, then its
 * trashable id.
 */
package com.garlero.box.funcation.dbchain.function

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.table.TrashcanTable

class TrashcanTableFunction {
    companion object : BaseFunction<TrashcanTable>() {
        override fun content2Object(content: String?): List<TrashcanTable>? = null
        override val tableName get() = TrashcanTable.tableName
        override fun field2String(data: TrashcanTable): String {
            val list: ArrayList<String> = ArrayList()
            // Null fields become empty strings, so the list always has two positional entries.
            list.add(data.trashabletype ?: "")
            list.add(data.trashableid ?: "")
            return JsonParseProxy.toJsonString(list)
        }

    }
}
