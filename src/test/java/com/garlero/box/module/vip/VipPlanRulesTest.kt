package com.garlero.box.module.vip

import com.garlero.box.*
import androidx.appcompat.widget.AppCompatTextView
import com.garlero.box.common.model.firstStartIsInit
import com.garlero.box.common.model.interceptVIP
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.funcation.dbchain.table.OrderTable
import com.garlero.box.funcation.dbchain.table.SellableTableBean
import com.garlero.box.module.buy.BuyFragment
import com.garlero.box.module.buy.VipChangeFragment
import com.garlero.box.module.prompt.VipBuyActivity
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.insertRow
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The plan rules the buying job rests on. Where a paid VIP is needed, the test sets it: only test code
 * may do so.
 */
@RunWith(RobolectricTestRunner::class)
class VipPlanRulesTest : OnStandInChain() {
    companion object {
        const val DAY = 86_400_000L
    }

    @Before
    fun signedInUnpaid() {
        signedIn(registered())
        sellableTableBeanLiveData.value = null
        firstStartIsInit = true
    }

    /** Test code only: the user holds plan [code] until [until]. */
    private fun paid(code: String, until: Long = System.currentTimeMillis() + 30 * DAY) {
        sellableTableBeanLiveData.value = SellableTableBean.getVip(code, "2027年01月16日", "2026年12月17日", until)
    }

    private fun service() = Robolectric.buildActivity(VipServiceActivity::class.java).setup().get()

    private fun text(sheet: androidx.fragment.app.Fragment, id: Int) =
        sheet.requireView().findViewById<AppCompatTextView>(id).text.toString()

    @Test
    fun downgradesAndSwitchesBetweenHigherPlansAreRefused() {
        // current plan -> chosen position (0: standard, 1: 3998, 2: 4998)
        for ((current, chosen) in listOf("2" to 0, "3" to 0, "2" to 2, "3" to 1)) {
            paid(current)
            val activity = service()
            activity.choose(chosen)
            assertNull(activity.sheet())
            assertNotNull(activity.supportFragmentManager.findFragmentByTag("dialog_prompt"))
        }
    }

    @Test
    fun eachPlanIsSoldAtItsPriceAndTermStartingToday() {
        val today = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(Date())
        for ((position, price, years) in listOf(Triple(0, "88", "1"), Triple(1, "3998", "8"), Triple(2, "4998", "12"))) {
            val activity = service()
            activity.choose(position)
            val sheet = activity.sheet() as BuyFragment
            assertTrue(sheet.requireView().findViewById<QMUIRoundButton>(R.id.btn_pay).text.contains(price))
            assertTrue(text(sheet, R.id.tv_price).contains(price) && text(sheet, R.id.tv_price).contains(years))
            assertTrue(text(sheet, R.id.tv_start_date).contains(today))
        }
    }

    @Test
    fun renewingRunsOnFromTheExpiryWhileUpgradingFromStandardStartsToday() {
        paid("2")
        val renew = service()
        renew.choose(1)
        assertTrue(text(renew.sheet() as BuyFragment, R.id.tv_start_date).contains("2027年01月16日"))

        paid("1")
        val upgrade = service()
        upgrade.choose(2)
        val change = upgrade.sheet() as VipChangeFragment
        click(change.requireView().findViewById(R.id.btn_pay))
        val sheet = upgrade.sheet() as BuyFragment
        assertTrue(sheet.requireView().findViewById<QMUIRoundButton>(R.id.btn_pay).text.contains("4998"))
        val today = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(Date())
        assertTrue(text(sheet, R.id.tv_start_date).contains(today))
    }

    @Test
    fun anExpiredPlanIsDroppedAndVipGatedActionsOpenThePaywallAgain() {
        val activity = Robolectric.buildActivity(VipBuyActivity::class.java).setup().get()
        // Set after the screen's setup ran the main looper, where a VIP lookup left by an earlier test may land.
        paid("3", until = System.currentTimeMillis() - 1)
        assertTrue(interceptVIP(activity))
        assertNull(sellableTableBeanLiveData.value)
        openNext(activity, VipBuyActivity::class.java)
    }

    @Test
    fun aReceiptGivesItsOrdersPlanUntilItExpires() {
        val owner = DBChain.dbChainKey.address
        assertTrue(runBlocking { OrderTable.insert(OrderTable("2")) })
        val order = runBlocking { OrderTable.query(DBChain.dbChainKey, "2") }!!
        fun receipt(expires: Long) = runBlocking {
            insertRow("order_receipt", mapOf("appcode" to "8BSMXFVQ5W", "owner" to owner, "orderid" to order.id,
                "amount" to "3998", "expiration_date" to expires.toString(), "vendor" to "test", "vendor_payment_no" to ""))
        }
        // Test code only: a receipt as the oracle would write it once paid.
        assertTrue(receipt(System.currentTimeMillis() + 100 * DAY))
        // The VIP screen looks up the current plan as it opens. Its value is awaited, not sellableTableBeanIsInit:
        // a lookup an earlier test left running (the screens of the test before, the main screen's start) sets
        // that flag too when it lands.
        service()
        waitFor { sellableTableBeanLiveData.value?.id == "2" }

        assertTrue(receipt(System.currentTimeMillis() - DAY))
        service()
        waitFor { sellableTableBeanLiveData.value == null }
    }
}
