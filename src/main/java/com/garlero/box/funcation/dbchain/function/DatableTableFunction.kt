/*
 * Serializes a DatableTable row as a JSON array of its type, origin id and receive id, for use as
 * a related row; content2Object always returns null.
 */
package com.garlero.box.funcation.dbchain.function

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.table.DatableTable

class DatableTableFunction {
    companion object : BaseFunction<DatableTable>() {
        override val tableName: String get() {
            return DatableTable.tableName
        }

        override fun field2String(data: DatableTable): String {
            // The list holds Any, so these fields are added as they are, without the empty-string
            // substitution the other serializers use, and each value keeps its own JSON type.
            val list = mutableListOf<Any>()
            list.add(data.databletype)
            list.add(data.datable_originid)
            list.add(data.datable_receiveid)
            return JsonParseProxy.toJsonString(list)
        }

        override fun content2Object(content: String?): List<DatableTable>? {
            return null
        }
    }
}
