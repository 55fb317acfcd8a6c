/*
 * Turns Inherit records into the JSON-array payload that the chain calls take, and reads them back
 * from query results. field2String feeds both the insert in callRelation and the update in
 * callUpdate. Each of those calls also carries the linked InheritableTable row, serialized by
 * InheritTableTableFunction and tied through the inheritableid foreign key. query passes a
 * caller-built QueriedArray to the QUERY_INHERIT querier and hands the returned content to
 * content2Object.
 */
package com.garlero.box.funcation.dbchain.function

import com.garlero.box.funcation.dbchain.function.common.Function
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.bean.FunctionBean
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.function.common.CommonFunction
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritTableBean
import com.garlero.box.funcation.dbchain.table.InheritableTable
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.querierFunction
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.bean.result.DBChainQueryResult

internal class InheritTableFunction {
    companion object : BaseFunction<Inherit>() {
        override val tableName: String get() {
            return Inherit.tableName
        }

        /**
         * Values go into the array by position, so the order of these calls is the order they are
         * sent in; moving a line changes which value lands in which slot.
         */
        override fun field2String(data: Inherit): String {
            val list: MutableList<Any> = mutableListOf()
            list.add(data.name)
            list.add(data.state)
            list.add(data.from_address)
            list.add(data.receive_address)
            list.add(data.receive_nikename)
            list.add(data.receive_time)
            // A null memo is sent as an empty string, so the array always holds seven entries.
            list.add(data.memo ?: "")
            return JsonParseProxy.toJsonString(list)
        }

        suspend fun callRelation(inheritTable: Inherit, inheritableTable: InheritableTable): Boolean {
            return CommonFunction.callRelation(
                tableName,
                field2String(inheritTable),
                InheritableTable.tableName,
                InheritTableTableFunction.field2String(inheritableTable),
                "inheritableid"
            )
        }

        suspend fun callUpdate(
            id: String,
            data: Inherit,
            inheritableTable: InheritableTable,
        ): Boolean {
            // Names the row to update (table and id), then the linked table and its two foreign
            // key names; for id 7 this gives "<tableName>,7,tableName__<inheritable
            // table>,foreignKeyName__inheritabletype,foreignKeyName__inheritableid".
            val idString = "${tableName},$id,tableName__${InheritableTable.tableName},foreignKeyName__inheritabletype,foreignKeyName__inheritableid"
            val belongsToList = ArrayList<FunctionBean>()
            belongsToList.add(
                FunctionBean(
                    InheritableTable.tableName, listOf(
                        InheritTableTableFunction.field2String(inheritableTable)
                    ), "inheritableid"
                )
            )
            return CommonFunction.callUpdateRelation(idString, tableName, field2String(data), belongsToList)
        }

        suspend fun query(queriedArray: QueriedArray): InheritTableBean? {
            val result = querierFunction(
                querierName = Function.QUERY_INHERIT,
                queriedArray = queriedArray,
                keys = emptyArray()
            )
            // The cast throws if the querier returns any other result type; with several matches
            // only the last one is returned, and no match gives null.
            return content2Object((result as DBChainQueryResult).content)?.lastOrNull()
        }

        /**
         * Null content gives null, while content that parses to no rows gives an empty list, so a
         * missing response and an empty one stay distinguishable.
         */
        override fun content2Object(content: String?): List<InheritTableBean>? = content?.let {
            (it.toBaseQueryResult(InheritTableBean::class.java) as DBChainListResult<InheritTableBean>).let { queryResult ->
                if (queryResult.result.isNotEmpty()) queryResult.result else arrayListOf()
            }
        }
    }
}
