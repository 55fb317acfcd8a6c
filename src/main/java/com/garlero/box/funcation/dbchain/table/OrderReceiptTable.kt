package com.garlero.box.funcation.dbchain.table

import com.garlero.box.funcation.dbchain.base.ITable

/**
owner: String    下单人
orderid: String    订单id
amount: String    付款金额
expiration_date: String    过期时间
vendor: String    商家的地址
vendor_payment_no: String    商家订单号
 *
 * */
open class OrderReceiptTable(
    var appcde :String = "",
    var owner :String = "",
    var orderid: String = "",
    var amount: String = "",
    var expiration_date: String = "",
    var vendor: String = "",
    var vendor_payment_no: String = "",
){

    /**
     * The companion only names the table. Every field above defaults to an empty string, never
     * null.
     */
    companion object : ITable{
        override val tableName = "order_receipt"
    }
}
