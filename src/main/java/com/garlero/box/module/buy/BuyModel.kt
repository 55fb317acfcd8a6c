/*
 * Connects the buy screen's contract to two back ends. Order rows are written to and read from the
 * chain table, and the payment oracle is reached through PayService over Retrofit. Each PayService
 * call builds a new access token and runs through request, which logs any exception and returns
 * null. Because of that, the Boolean methods read a failed call the same as "not paid".
 */
package com.garlero.box.module.buy

import com.garlero.box.common.model.queryCurrentVip
import com.garlero.box.common.model.queryDatabase1Order
import com.garlero.box.funcation.dbchain.table.OrderTable
import com.garlero.box.funcation.dbchain.table.OrderTableBean
import com.garlero.box.module.api.PayService
import com.garlero.box.module.api.Recipient
import com.garlero.box.module.api.TradeOrderBean
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.createAccessToken
import com.garlero.network.RetrofitClient
import com.garlero.network.util.logE

/**
 * Orders go on chain as `order` rows; the oracle (PayService) takes the payment and writes the
 * receipt. A failed request gives null or false.
 */
class BuyModel : BuyContract.Model {

    /**
     * This is a getter, so each use builds a new Retrofit service against DBChain.baseUrl, and
     * DBChain.init must have set that URL first.
     */
    private val payService get() = RetrofitClient.createService(DBChain.baseUrl, PayService::class.java)

    /**
     * Callers cannot tell a block that returned null from one that threw.
     */
    private suspend fun <T> request(block: suspend () -> T): T? = try {
        block()
    } catch (e: Exception) {
        logE("支付请求失败: ${e.message}")
        null
    }

    override suspend fun requestOrderToken(out_trade_no: String, sellableid: String, paymentid: String): TradeOrderBean? =
        request {
            payService.tradeOrderToken(
                createAccessToken(), out_trade_no, APP_CODE, sellableid, paymentid, "dbcpay", "payment"
            ).await().result
        }

    override suspend fun requestOrder(out_trade_no: String, sellableid: String): TradeOrderBean? =
        request { payService.tradeOrder(createAccessToken(), out_trade_no, APP_CODE, sellableid).await().result }

    /**
     * True only when the oracle answers exactly "paid"; a failed request gives null, which
     * compares false.
     */
    override suspend fun queryOrderEffect(orderInfo: String): Boolean =
        request { payService.orderEffect(createAccessToken(), orderInfo).await().result } == "paid"

    /**
     * Paid once the oracle holds a receipt for the order.
     */
    override suspend fun getPayResult(out_trade_no: String): Boolean =
        request { payService.getPayResult(createAccessToken(), out_trade_no).await().result } != null

    /**
     * Reads with the key DBChain holds, so withDBChainKey must have run first or getDbChainKey
     * throws IllegalStateException.
     */
    override suspend fun queryLastOrder(sellable_id: String): OrderTableBean? =
        OrderTable.query(DBChain.dbChainKey, sellable_id)

    override suspend fun tradeOrder(sellable_id: String): Boolean =
        OrderTable.insert(OrderTable(sellable_id))

    /**
     * Looks up the order row by id and passes it to queryCurrentVip; the caller gets nothing back.
     */
    override suspend fun queryVIP(orderid: String) {
        queryCurrentVip(queryDatabase1Order(orderid))
    }

    override suspend fun getRecipient(): Recipient? =
        request { payService.getRecipient(createAccessToken()).await().result }

    companion object {
        /**
         * Sent as the app code on both the order-token and the order request.
         */
        private const val APP_CODE = "8BSMXFVQ5W"
    }
}
