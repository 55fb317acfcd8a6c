/*
 * Tracks the signed-in account's VIP membership in a shared LiveData and gates features on it.
 * queryCurrentVip takes or fetches an order receipt, looks up the matching order's sellable id,
 * then on the main thread publishes a SellableTableBean or null and saves it through Config. With
 * no receipt, it falls back to the saved status. The id helpers pick icons, animations and prices,
 * while the intercept functions read the LiveData and open the buy or service screen.
 */
package com.garlero.box.common.model

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.res.view.VipCardView
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.R
import com.garlero.box.funcation.dbchain.function.OrderReceiptTableFunction
import com.garlero.box.funcation.dbchain.ktx.system.formatToDate
import com.garlero.box.funcation.dbchain.table.OrderReceiptTableBean
import com.garlero.box.funcation.dbchain.table.OrderTable
import com.garlero.box.funcation.dbchain.table.SellableTableBean
import com.garlero.dbchain.DBChain
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Volatile var firstStartIsInit = false
/**
 * Set to true at the end of every queryCurrentVip run, even when the LiveData was left unchanged.
 */
@Volatile var sellableTableBeanIsInit = false
/**
 * Holds the active membership, or null when there is none. It is written through value, so every
 * writer, checkTimeOut included, must run on the main thread.
 */
val sellableTableBeanLiveData = MutableLiveData<SellableTableBean?>()

/**
 * Login.dbchainKey must be set before this is called, or the !! throws.
 */
suspend fun queryDatabase1Order(): OrderReceiptTableBean? {
    return OrderReceiptTableFunction.query(
        "8BSMXFVQ5W",
        Login.dbchainKey!!.address
    )
}

/**
 * Same query as above, narrowed to the given order id.
 */
suspend fun queryDatabase1Order(orderid: String?): OrderReceiptTableBean? {
    return OrderReceiptTableFunction.query(
        "8BSMXFVQ5W",
        Login.dbchainKey!!.address,
        orderid
    )
}

/**
 * 查询VIP信息，更新MutableLiveData
 *
 * @param orderReceiptTableBean 为null时查询链上订单回执
 */
suspend fun queryCurrentVip(orderReceiptTableBean: OrderReceiptTableBean? = null) {
    val bean = orderReceiptTableBean ?: queryDatabase1Order()
    val orderid =
        bean?.orderid ?: "0"//查不到订单回执时为"0"
    // With no receipt, order "0" is looked up. A missing order also yields "0", which the helpers
    // below map to their default branches.
    val sellable_id = OrderTable.queryById(orderid)?.sellable_id ?: "0"//默认值是"0"
    // LiveData.value may only be set on the main thread, so the database work finishes first and
    // only the publishing happens here.
    withContext(Dispatchers.Main) {
        if (bean != null) {
            // The expiry is parsed as epoch milliseconds and compared with the current time. A
            // non-numeric string throws here.
            val expirationDate = bean.expiration_date.toLong()
            if (System.currentTimeMillis() < expirationDate) {
                sellableTableBeanLiveData.value = SellableTableBean.getVip(
                    sellable_id,
                    bean.expiration_date.formatToDate("yyyy年MM月dd日"),
                    bean.created_at.formatToDate("yyyy年MM月dd日"),
                    expirationDate
                )
                // Persisted so that a later call that finds no receipt can still restore this
                // status.
                Config.saveVipStatus(DBChain.dbChainKey.address, sellableTableBeanLiveData.value)
            } else {
                sellableTableBeanLiveData.value = null
                Config.saveVipStatus(DBChain.dbChainKey.address, null)
            }
        } else {
            // 没有订单回执时，使用本地保存的VIP状态，过期则清除
            val vipInfo = Config.getVipStatus(DBChain.dbChainKey.address)
            // When nothing is stored either, the LiveData keeps whatever value it already had.
            if (vipInfo != null) {
                if (System.currentTimeMillis() < vipInfo.expirationDateTime) {
                    sellableTableBeanLiveData.value = vipInfo
                } else {
                    sellableTableBeanLiveData.value = null
                    Config.clearVipStatus(DBChain.dbChainKey.address)
                }
            }
        }
        sellableTableBeanIsInit = true
    }

}

/**
 * Ids "2"/"4" and "3"/"5" share tiers. Any other id, such as "0", gets the level-0 icon.
 */
fun getVipIcon(id: String): Int {
    return when (id) {
        "1" -> R.drawable.common_ic_vip_1//标准会员，88代币
        "2", "4" -> R.drawable.common_ic_vip_2//3998代币
        "3", "5" -> R.drawable.common_ic_vip_3//4998代币
        else -> R.drawable.common_ic_vip_0
    }
}

/**
 * Both "1" and unknown ids play vip_open1.pag.
 */
fun getVipOpenAnimationFileName(id: String): String {
    return when (id) {
        "2", "4" -> "vip_open2.pag"//3998代币
        "3", "5" -> "vip_open3.pag"//4998代币
        else -> "vip_open1.pag"
    }
}

/**
 * Any code outside "2" to "5" prices at 88. For example, "0" gives 88.
 */
fun getTokenPrice(code: String): Int {
    return when (code) {
        "2", "4" -> 3998
        "3", "5" -> 4998
        else -> 88//标准会员，88代币
    }
}

fun updateVipView(view_vip: VipCardView, sellableTableBean: SellableTableBean?) {
    if (sellableTableBean == null) {
        view_vip.vip0(com.garlero.box.common.R.drawable.common_ic_vip_0)
    } else {

        view_vip.vip(getVipIcon(sellableTableBean.id), sellableTableBean.expiration_date)
    }
}

/**
 * Returns true when the caller should stop. A missing or expired membership opens the buy screen,
 * and an expired one also clears the LiveData.
 */
fun interceptVIP(context: Context): Boolean {
    val value = sellableTableBeanLiveData.value
    if (value == null || checkTimeOut(value)) {
        context.startActivityFromKtx("/Vip/buy")
        return true
    }
    return false
}

/**
 * Like interceptVIP, but it also blocks an active standard member (id "1"), who is sent to the
 * service screen instead.
 */
fun interceptVIP1(context: Context): Boolean {
    var returnClick = false
    val sellableTableBean = sellableTableBeanLiveData.value
    if (sellableTableBean != null && !checkTimeOut(sellableTableBean)) {
        if (TextUtils.equals(sellableTableBean.id, "1")) {
            toast("标准会员无法使用传承功能")
            returnClick = true
            context.startActivityFromKtx("/Vip/service")
        }
    } else {
        returnClick = true
        context.startActivityFromKtx("/Vip/buy")
    }
    return returnClick
}

private fun checkTimeOut(sellableTableBean: SellableTableBean): Boolean {
    // As a side effect, an expired bean clears the shared LiveData, so this must be called on the
    // main thread.
    return (System.currentTimeMillis() > sellableTableBean.expirationDateTime).apply {
        if (this) sellableTableBeanLiveData.value = null
    }
}
