/*
 * Serializes a taggable row for BaseFunction as a JSON list of its type, its id and its tag_id, in
 * that order; TagTableFunction uses it for taggables sent with a tag update.
 */
package com.garlero.box.funcation.dbchain.function

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.table.TaggableTable

class TaggableTableFunction {
    companion object : BaseFunction<TaggableTable>() {
        override fun content2Object(content: String?): List<TaggableTable>? = null
        override val tableName get() = TaggableTable.tableName
        override fun field2String(data: TaggableTable): String {
            val list: ArrayList<String> = ArrayList()
            // Nulls become empty strings, so the list always has three entries.
            list.add(data.taggabletype ?: "")
            list.add(data.taggableid ?: "")
            list.add(data.tag_id ?: "")
            return JsonParseProxy.toJsonString(list)
        }

    }
}
