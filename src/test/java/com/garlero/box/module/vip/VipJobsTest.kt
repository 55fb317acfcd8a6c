package com.garlero.box.module.vip

import com.garlero.box.*
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.common.model.firstStartIsInit
import com.garlero.box.common.model.queryDatabase1Order
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.funcation.dbchain.table.OrderTable
import com.garlero.box.funcation.dbchain.table.Payment
import com.garlero.box.funcation.dbchain.table.SellableTableBean
import com.garlero.box.module.buy.BuyFragment
import com.garlero.box.module.home.ui.activity.PasswordListActivity
import com.garlero.box.module.prompt.VipBuyActivity
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.getToken
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The activity [activity] started next, opened as Android would. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> openNext(activity: Activity, expected: Class<T>): T {
    var next: Intent? = null
    waitFor { shadowOf(activity).nextStartedActivity.also { next = it } != null }
    assertEquals(expected.name, next!!.component!!.className)
    return Robolectric.buildActivity(expected, next).setup().get()
}

/** The plan list loaded, the agreement ticked: the plan at [position] is chosen and pay tapped. */
fun VipServiceActivity.choose(position: Int) {
    val plans = findViewById<RecyclerView>(R.id.rv_vip)
    waitFor { (plans.adapter?.itemCount ?: 0) == 3 }
    settle()
    plans.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    if (!findViewById<View>(R.id.btn_pay).isEnabled) click(findViewById<AppCompatImageView>(R.id.iv_checkbox))
    click(findViewById(R.id.btn_pay))
}

fun AppCompatActivity.sheet() = supportFragmentManager.findFragmentByTag("bottomFragmentDialog_vipbuy")

/** The VIP jobs through the app's screens, against the stand-in chain server. */
@RunWith(RobolectricTestRunner::class)
class VipJobsTest : OnStandInChain() {
    /** A new user, registered on chain and signed in as the login screens leave it; no VIP. */
    @Before
    fun signedInUnpaid() {
        signedIn(registered())
        sellableTableBeanLiveData.value = null
        // Set by the main screen once the user's chain data is ready.
        firstStartIsInit = true
    }

    @Test
    fun aVipGatedTapOpensThePaywallWhichLookAroundCloses() {
        // The password list's "+" icon adds an entry for VIP users only.
        val list = Robolectric.buildActivity(PasswordListActivity::class.java).setup().get()
        click(list.findViewById(com.jalnovo.view.R.id.iv_right))
        val paywall = openNext(list, VipBuyActivity::class.java)
        click(paywall.findViewById(R.id.tv_look))
        assertTrue(paywall.isFinishing)
        assertNull(shadowOf(paywall).nextStartedActivity)

        val again = Robolectric.buildActivity(VipBuyActivity::class.java).setup().get()
        click(again.findViewById(R.id.btn_pay))
        openNext(again, VipServiceActivity::class.java)
        assertTrue(again.isFinishing)
    }

    @Test
    fun theBuyAndChangeSheetsComeBackWithTheirPlansWhenTheScreenIsRecreated() {
        val service = Robolectric.buildActivity(VipServiceActivity::class.java).setup()
        fun reopened(position: Int, id: Int): Pair<String, String> {
            service.get().choose(position)
            val before = service.get().sheet()!!.requireView().findViewById<TextView>(id).text.toString()
            service.recreate()
            val sheet = service.get().sheet() as DialogFragment
            return before to sheet.requireView().findViewById<TextView>(id).text.toString().also { sheet.dismiss() }
        }
        reopened(2, R.id.btn_pay).let { (before, after) -> assertEquals(before, after) }
        // A tier-1 member choosing tier 2 is offered the change.
        sellableTableBeanLiveData.value = SellableTableBean.getVip(SellableTableBean.VIP_1, expirationDateTime = System.currentTimeMillis() + 86_400_000L)
        reopened(1, R.id.tv_price_new).let { (before, after) -> assertEquals(before, after) }
    }

    @Test
    fun buyingAPlanRunsTheOrderAndPaymentAndEndsUnpaid() {
        val address = DBChain.dbChainKey.address
        val service = Robolectric.buildActivity(VipServiceActivity::class.java).setup().get()
        val pay = service.findViewById<View>(R.id.btn_pay)
        assertFalse(pay.isEnabled)
        service.choose(0)
        val sheet = service.sheet() as BuyFragment
        click(sheet.requireView().findViewById(R.id.btn_pay))
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }

        // The order was made and the oracle asked for payment; nobody paid, so no receipt and no VIP.
        val order = runBlocking { OrderTable.query(DBChain.dbChainKey, "1") }
        assertNotNull(order)
        assertNull(runBlocking { queryDatabase1Order(order!!.id) })
        assertNull(sellableTableBeanLiveData.value)
        // 50 tokens do not reach 88: no token payment was made.
        assertEquals(50, runBlocking { getToken(address) })
        assertTrue(runBlocking { Payment.query(sender = address) }.isEmpty())
    }
}
