/*
 * Runs a purchase for one sellable item: it creates a trade order, reads back the latest order,
 * then pays either with the user's token balance or through Alipay. The Main coroutine shows a
 * progress dialog, and the chain of model and chain-table calls runs on IO. A single boolean comes
 * back from that chain, and the view is told success or failure based on it.
 */
package com.garlero.box.module.buy

import android.app.Activity
import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.pay.alipay.AliPay
import com.garlero.box.common.model.getTokenPrice
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.Payment
import com.garlero.dbchain.getToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BuyPresenter : BasePresenter<BuyContract.View, BuyContract.Model>(), BuyContract.Presenter {

    override fun createModel(): BuyContract.Model = BuyModel()

    override fun alipay(activity: Activity, sellable_id: String) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            // flag is false as soon as any step fails or returns null, so later steps are skipped.
            val flag = withContext(Dispatchers.IO) {
                // 创建交易订单
                if (!mModel.tradeOrder(sellable_id)) {
                    return@withContext false
                }
                // 查询最后一条交易订单
                val lastOrder = mModel.queryLastOrder(sellable_id)
                if (null == lastOrder) {
                    return@withContext false
                }

                // Both order requests and the later pay-result lookup use this id, so they all
                // refer to the same order.
                val orderId = "8BSMXFVQ5W-${lastOrder.id}"
                val address = Login.dbchainKey!!.address
                val token = getToken(address).toInt()
                val price = getTokenPrice(sellable_id)
                // The balance must be strictly greater than the price: with token 100 and price
                // 100, the Alipay branch is taken.
                if (token > price) {
                    // 使用Token支付
                    // 地址
                    val fromAddress = Login.dbchainKey!!.address
                    // 收款者
                    val recipientBean = mModel.getRecipient()
                            ?: return@withContext false
                    // 转账
                    val pay = Payment(
                            sender = fromAddress,
                            recipient = recipientBean.recipient,
                            amount = price.toString(),
                            orderid = lastOrder.id
                    )
                    // The payment row is inserted first and then queried back, because
                    // requestOrderToken needs the new row's id.
                    if (!Payment.insert(pay)) {
                        return@withContext false
                    }
                    // 查询本条转账记录
                    val payList = Payment.query(
                            sender = fromAddress,
                            orderid = lastOrder.id
                    ) ?: return@withContext false
                    // If several payments match this sender and order, the last one in the list is
                    // used.
                    val lastPayment = payList.lastOrNull()
                            ?: return@withContext false
                    // 创建Token订单
                    mModel.requestOrderToken(orderId, sellable_id, lastPayment.id)
                            ?: return@withContext false
                } else {
                    // 需要充值
                    // 创建订单
                    val result = mModel.requestOrder(orderId, sellable_id)
                            ?: return@withContext false
                    // The dialog is hidden while Alipay's own screen runs and is shown again only
                    // if pay() succeeds.
                    withContext(Dispatchers.Main) {
                        mView?.cancelDialog()
                    }
                    // 开启充值
                    val aliPayFlag = AliPay().withActivity(activity).withOrderInfo(result.url).pay()
                    if (!aliPayFlag) {
                        return@withContext false
                    }
                    withContext(Dispatchers.Main) {
                        mView?.showDialog()
                    }
                }
                // 查询支付结果
                val payResult = mModel.getPayResult(orderId)
                // 刷新会员信息
                mModel.queryVIP(lastOrder.id)
                // The result of queryVIP is not checked, so flag reflects only the pay result.
                return@withContext payResult
            }

            // Reached on every path, so the dialog is always closed before the view is told the
            // outcome.
            mView?.cancelDialog()

            if (flag) {
                mView?.paySuccess()
            } else {
                mView?.payFailure()
            }
        }
    }

}
