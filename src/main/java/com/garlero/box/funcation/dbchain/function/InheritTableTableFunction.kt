/*
 * Serializes InheritableTable rows with their data field Base64-encoded, and looks up a single row
 * by inheritable id, sender key or both. query builds its own QueriedArray, runs the QUERY_INHERIT
 * querier and keeps the last parsed row. When that row's data is not readable as InheritData JSON,
 * query replaces it with the Base64-decoded text before returning the row.
 */
package com.garlero.box.funcation.dbchain.function

import com.garlero.box.funcation.dbchain.function.common.Function
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.table.InheritableTable
import com.garlero.box.funcation.dbchain.table.InheritableTableBean
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.querierFunction
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.bean.result.DBChainQueryResult
import com.garlero.dbchain.util.coding.base64Decode
import com.garlero.dbchain.util.coding.base64Encode

internal class InheritTableTableFunction {
    companion object : BaseFunction<InheritableTable>() {
        override val tableName: String get() {
            return InheritableTable.tableName
        }

        override fun field2String(data: InheritableTable): String {
            val list: MutableList<Any> = mutableListOf()
            list.add(data.inheritabletype)
            list.add(data.inheritableid)
            // The data text is turned into bytes with Kotlin's default UTF-8 and then
            // Base64-encoded, so the stored value holds no raw JSON characters; query reverses
            // this when it reads the row.
            list.add(base64Encode(data.data.toByteArray()))
            list.add(data.from_encrypt_key)
            list.add(data.receive_encrypt_key)
            return JsonParseProxy.toJsonString(list)
        }

        suspend fun query(inheritabled: String? = null, from_encrypt_key: String? = null): InheritableTableBean? {
            val array = QueriedArray(
                tableName = tableName,
            )
            // Each non-null argument adds an equality condition; with both arguments null, the
            // query is limited only by table name.
            inheritabled?.let {
                array.findWhere("inheritableid", it, "=")
            }
            from_encrypt_key?.let {
                array.findWhere("from_encrypt_key", it, "=")
            }
            val result = querierFunction(
                querierName = Function.QUERY_INHERIT,
                queriedArray = array,
                keys = emptyArray()
            )
            return content2Object((result as DBChainQueryResult).content)?.lastOrNull()?.also {
                // Older records store the data Base64-encoded; decode when it is not plain JSON
                try {
                    // The parsed object is discarded: the parse only tests whether data already
                    // holds InheritData JSON, and on success the bean is returned unchanged.
                    JsonParseProxy.toObject(it.data, InheritData::class.java)
                } catch (e: Exception) {
                    // The bean from content2Object is changed in place, so the caller receives the
                    // decoded text.
                    it.data = String(base64Decode(it.data), Charsets.UTF_8)
                }
            }
        }

        override fun content2Object(content: String?): List<InheritableTableBean>? = content?.let {
            (it.toBaseQueryResult(InheritableTableBean::class.java) as DBChainListResult<InheritableTableBean>).let { queryResult ->
                if (queryResult.result.isNotEmpty()) queryResult.result else arrayListOf()
            }
        }
    }
}
