/*
 * Maps the "order" table: query filters by sellable_id and by the key's address as creator, and
 * content2list parses raw content into OrderTableBean rows.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.bean.result.DBChainListResult

open class OrderTable(
    var sellable_id: String? = null
) {

    companion object : BaseTable<OrderTable, OrderTableBean>() {

        override val tableName = "order"

        /**
         * Returns the last matching row, or null when nothing matches or no list comes back.
         */
        suspend fun query(dbChainKey: DbChainKey, sellable_id: String?): OrderTableBean? {
            return createQueriedArray()
                .findEqual("sellable_id", sellable_id)
                .findCreatedBy(dbChainKey.address)
                .query()
                ?.lastOrNull()
        }

        override fun content2list(content: String): List<OrderTableBean>? {
            // The unchecked cast assumes the parsed content is a list result.
            return (content.toBaseQueryResult(OrderTableBean::class.java) as DBChainListResult<OrderTableBean>).result
        }

    }
}
