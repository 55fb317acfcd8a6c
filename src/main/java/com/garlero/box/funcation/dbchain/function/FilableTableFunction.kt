/*
 * Serializes a FilableTable link row, which ties a file to a record by type and id, into a JSON
 * array of three strings. content2Object always returns null.
 */
package com.garlero.box.funcation.dbchain.function

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.table.FilableTable

class FilableTableFunction {

    companion object : BaseFunction<FilableTable>() {
        override val tableName: String get() {
            return FilableTable.tableName
        }

        /**
         * The order is filabletype, filableid, file_id. A null becomes an empty string, so the
         * array always has three entries, for example ["","","f1"].
         */
        override fun field2String(data: FilableTable): String {
            val list = mutableListOf<String>()
            list.add(data.filabletype ?: "")
            list.add(data.filableid ?: "")
            list.add(data.file_id ?: "")
            return JsonParseProxy.toJsonString(list)
        }

        override fun content2Object(content: String?): List<FilableTable>? {
            return null
        }
    }
}
