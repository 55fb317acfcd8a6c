/*
 * Retrofit interface for the payment endpoints: placing an order, reporting order status, querying
 * the payment result and fetching a recipient address. Every call puts the token in the URL path
 * and returns a Deferred, so callers await the response from a coroutine. POST calls send
 * form-encoded fields, and the out_trade_no order number ties the order, status and result calls
 * together.
 */
package com.garlero.box.module.api

import com.garlero.box.funcation.dbchain.table.OrderReceiptTableBean
import com.garlero.dbchain.bean.result.DBChainResult
import com.garlero.dbchain.net.BaseResponseDbChain
import kotlinx.coroutines.Deferred
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * tradeOrderToken and tradeOrder post to the same path; the first also sends paymentid, vendor and
 * tablename, and orderEffect returns a plain DBChainResult instead of a wrapped bean.
 */
interface PayService {

    /**
     * 下单
     */
    @FormUrlEncoded
    @POST("dbchain/oracle/payment/{token}/app")
    fun tradeOrderToken(
        @Path("token")
        token: String,
        @Field("out_trade_no")
        out_trade_no: String,
        @Field("appcode")
        appcode: String,
        @Field("sellableid")
        sellableid: String,
        @Field("paymentid")
        paymentid: String,
        @Field("vendor")
        vendor: String,
        @Field("tablename")
        tablename: String
    ): Deferred<BaseResponseDbChain<TradeOrderBean>>

    /**
     * 下单
     */
    @FormUrlEncoded
    @POST("dbchain/oracle/payment/{token}/app")
    fun tradeOrder(
        @Path("token")
        token: String,
        @Field("out_trade_no")
        out_trade_no: String,
        @Field("appcode")
        appcode: String,
        @Field("sellableid")
        sellableid: String
    ): Deferred<BaseResponseDbChain<TradeOrderBean>>


    /***
     * 提交订单状态
     */
    @FormUrlEncoded
    @POST("dbchain/oracle/submit_order_status/{token}")
    fun orderEffect(
        @Path("token") token: String,
        @Field("out_trade_no") orderInfo: String
    ): Deferred<DBChainResult>

    /***
     * 支付结果查询
     */
    @FormUrlEncoded
    @POST("dbchain/oracle/payment_query/{token}")
    fun getPayResult(
        @Path("token") token: String,
        @Field("out_trade_no") out_trade_no: String
    ): Deferred<BaseResponseDbChain<OrderReceiptTableBean>>

    /**
     * 获取收款地址
     */
    @GET("dbchain/oracle/payment/dbcpay/{token}/recipient_address")
    fun getRecipient(
        @Path("token")
        token: String
    ): Deferred<BaseResponseDbChain<Recipient>>
}
