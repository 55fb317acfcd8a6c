/*
 * Runs an Alipay payment through the SDK PayTask. withActivity and withOrderInfo must both be
 * called before pay, and pay reports success only when the result status is "9000".
 */
package com.jalnovo.pay.alipay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.jalnovo.pay.IPay

class AliPay : IPay {
    private lateinit var activity: Activity
    private lateinit var orderInfo: String

    /**
     * 阿里支付
     */
    override suspend fun pay():Boolean {
        // Checks both lateinit fields so that a missing setter call fails with this message
        // instead of an uninitialized-property error.
        if (!::activity.isInitialized || !::orderInfo.isInitialized)
            throw NullPointerException("activity 或 orderInfo 没有初始化！！")
        //start aliPay
        val alipay = PayTask(activity)
        val payResult =
            PayResult(alipay.payV2(orderInfo, true))
        val resultStatus = payResult.resultStatus
        // 判断resultStatus 为9000则代表支付成功
        return when (resultStatus) {
            "9000" -> true
            else -> false
        }
    }

    /**
     * Each setter returns this, so calls can be chained before pay.
     */
    fun withActivity(activity: Activity):AliPay{
        this.activity=activity
        return this
    }

    fun withOrderInfo(orderInfo:String):AliPay{
        this.orderInfo=orderInfo
        return this
    }

}
