/*
 * Serializes OrderReceiptTable rows and looks up one receipt by app code and owner, optionally
 * narrowed by order id. query sends its QueriedArray through the query_database_1_vip querier and
 * keeps the last row that content2Object parses.
 */
package com.garlero.box.funcation.dbchain.function

import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.funcation.dbchain.function.common.BaseFunction
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.box.funcation.dbchain.table.OrderReceiptTable
import com.garlero.box.funcation.dbchain.table.OrderReceiptTableBean
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.querierFunction
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.bean.result.DBChainQueryResult

internal class OrderReceiptTableFunction {
    companion object : BaseFunction<OrderReceiptTable>() {
        override val tableName: String get() {
            return OrderReceiptTable.tableName
        }

        /**
         * Positions in the array follow the order of these calls.
         */
        override fun field2String(data: OrderReceiptTable): String {
            val list: MutableList<Any> = mutableListOf()
            list.add(data.appcde)
            list.add(data.owner)
            list.add(data.orderid)
            list.add(data.amount)
            list.add(data.expiration_date)
            list.add(data.vendor)
            list.add(data.vendor_payment_no)
            return JsonParseProxy.toJsonString(list)
        }

        /**
         * Null content yields null; content with no rows yields an empty list.
         */
        override fun content2Object(content: String?): List<OrderReceiptTableBean>? = content?.let {
            (it.toBaseQueryResult(OrderReceiptTableBean::class.java) as DBChainListResult<OrderReceiptTableBean>).let { queryResult ->
                if (queryResult.result.isNotEmpty()) queryResult.result else arrayListOf()
            }
        }

        suspend fun query(appCode: String, owner: String, orderid: String? = null): OrderReceiptTableBean? {
            return QueriedArray(
                tableName = tableName,
            ).let {
                // appCode and owner are always required. orderid adds a third equality match only
                // when it is given; without it, every receipt of that owner and app code matches,
                // and the last one parsed is returned.
                it.findEqual("appcode", appCode)
                it.findEqual("owner", owner)
                orderid?.let { orderid ->
                    it.findEqual("orderid", orderid)
                }
                // The result must be a DBChainQueryResult, or the cast that follows throws; an
                // empty result list gives null.
                querierFunction(
                    querierName = "query_database_1_vip",
                    queriedArray = it,
                    keys = emptyArray()
                )
            }.let { content2Object((it as DBChainQueryResult).content)?.lastOrNull() }
        }
    }
}
