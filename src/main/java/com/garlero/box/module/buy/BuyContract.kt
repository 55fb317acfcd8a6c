/*
 * Declares the buy flow's MVP contract: a Model of suspend calls that return order data, a
 * recipient or Boolean results; a Presenter with one entry that takes an Activity and a sellable
 * id; and a View that the presenter answers with a success or failure callback.
 */
package com.garlero.box.module.buy

import android.app.Activity
import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.funcation.dbchain.table.OrderTableBean
import com.garlero.box.module.api.Recipient
import com.garlero.box.module.api.TradeOrderBean

class BuyContract {
    interface Model : BaseModel {
        suspend fun requestOrderToken(out_trade_no: String, sellableid: String, paymentid: String): TradeOrderBean?
        suspend fun requestOrder(out_trade_no: String, sellableid: String): TradeOrderBean?
        suspend fun queryOrderEffect(orderInfo: String): Boolean
        suspend fun getPayResult(out_trade_no: String): Boolean
        suspend fun queryLastOrder(sellable_id: String): OrderTableBean?
        suspend fun tradeOrder(sellable_id: String): Boolean
        suspend fun queryVIP(orderid: String)
        suspend fun getRecipient(): Recipient?
    }

    interface Presenter {
        /**
         * BuyFragment calls this from its pay button, passing its host activity and the id of the
         * item the sheet shows.
         */
        fun alipay(activity: Activity, sellable_id: String)
    }

    interface View : BaseView {
        fun paySuccess()
        fun payFailure()
    }
}
