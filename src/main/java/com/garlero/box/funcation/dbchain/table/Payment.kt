/*
 * Payment models a payment record: the sender's and recipient's public keys, token name, amount
 * and order id. Its companion reads rows of the "payment" table. It builds a query array with
 * createQueriedArray, adds an equality filter for each non-null argument, and hands the array to
 * the base table's query. content2list turns the raw response text into PaymentBean rows, which
 * also carry id and creation fields.
 */
package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.BaseTable
import com.garlero.box.funcation.dbchain.ktx.system.toBaseQueryResult
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainListResult

/**
 * Desc: 付款
 */
open class Payment(
    /**
     * 付款person的公钥
     */
    var sender: String = "",

    /**
     * 收款person的公钥
     */
    var recipient: String = "",

    var token_name: String = "dbctoken",
    var amount: String = "",
    var orderid: String = ""
) {

    companion object : BaseTable<Payment, PaymentBean>() {

        override val tableName get() = "payment"

        override fun content2list(content: String): List<PaymentBean> {
            // The parsed result is treated as a list result, and its rows are returned as they
            // are.
            return (content.toBaseQueryResult(PaymentBean::class.java) as DBChainListResult<PaymentBean>).result
        }

        /**
         * 查询
         * @param sender 付款person的公钥
         * @param recipient 收款person的公钥
         */
        suspend fun query(
            sender: String? = null,
            recipient: String? = null,
            token_name: String? = "dbctoken",
            amount: String? = null,
            orderid: String? = null
        ) = createQueriedArray()
            .apply {
                // A null argument adds no filter. Each non-null argument narrows the match on its
                // own column, and the filters are combined.
                sender?.let { findEqual("sender", it) }
                recipient?.let { findEqual("recipient", it) }
                // token_name defaults to "dbctoken", so this filter applies unless the caller
                // passes null explicitly.
                token_name?.let { findEqual("token_name", it) }
                amount?.let { findEqual("amount", it) }
                orderid?.let { findEqual("orderid", it) }
            }.let { query(it) }

    }

}
