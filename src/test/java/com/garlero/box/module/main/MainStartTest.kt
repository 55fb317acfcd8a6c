/*
 * Runs MainPresenter.init against the chain that ChainServerRule supplies. It checks the rows and
 * local values init writes, the upgrade panel MainActivity shows for Version rows, and the
 * inheritance offer. A recording View implements MainContract.View and keeps each upgrade or
 * inheritance call as text. start pumps the main looper until a given condition holds. Each test
 * first signs in as the rule's user, so init works for that account.
 */
package com.garlero.box.module.main

import com.garlero.box.*
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.widget.TextView
import com.garlero.box.common.model.firstStartIsInit
import com.garlero.box.common.model.sellableTableBeanIsInit
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.common.storage.Config
import com.garlero.box.funcation.dbchain.ChainServerRule
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.function.InheritTableFunction
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.table.InheritTable
import com.garlero.box.funcation.dbchain.table.InheritableTable
import com.garlero.box.funcation.dbchain.table.InvitationCodeTable
import com.garlero.box.funcation.dbchain.table.PublicKey
import com.garlero.box.funcation.dbchain.table.Version
import com.garlero.box.module.main.ui.activity.MainActivity
import com.garlero.box.module.main.ui.mvp.MainContract
import com.garlero.box.module.main.ui.mvp.MainPresenter
import com.garlero.box.module.main.ui.view.UpgradeView
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.util.encrypt.AESUtil
import com.garlero.dbchain.util.encrypt.ECCUtil
import com.jalnovo.base.pack.json.JsonParseProxy
import kotlinx.android.synthetic.main.main_activity_main.upgradeView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Main's start-up work (MainPresenter.init, as MainActivity runs it) against the stand-in chain server. */
@RunWith(RobolectricTestRunner::class)
class MainStartTest {
    @get:Rule
    val chain = ChainServerRule()

    /**
     * Only the calls the tests check are recorded; the loading, dialog and state callbacks do
     * nothing.
     */
    private class View : MainContract.View {
        val shown = mutableListOf<String>()
        override fun upgrade(versionName: String) { shown += "upgrade $versionName" }
        override fun mandatoryUpgrade(versionName: String) { shown += "mandatory $versionName" }
        override fun showInheritDialog(inheritBean: InheritBean) { shown += "inherit ${inheritBean.name}" }
        override fun showDialog() {}
        override fun cancelDialog() {}
        override fun showLoading() {}
        override fun showEmpty() {}
        override fun showSuccess() {}
        override fun showError(msg: String) {}
    }

    @Before
    fun signIn() {
        signedIn(chain.user)
    }

    /**
     * The flag is cleared before init, so the default condition waits for this run to finish and
     * not for an earlier one.
     */
    private fun start(until: (View) -> Boolean = { firstStartIsInit }): View {
        firstStartIsInit = false
        val view = View()
        MainPresenter().apply { attachView(view) }.init()
        // Polls every 20 ms and idles the main looper so posted work can run. It fails with "timed
        // out" after 30 seconds.
        val end = System.currentTimeMillis() + 30_000
        while (!until(view)) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return view
    }

    @Test
    fun startReadsVipUnpaidAndCreatesTheInviteCodeAndPublicKeyRowsOnce() {
        val key = chain.user
        // The flag shows the sellable table was read; with no VIP purchase the live data stays
        // null.
        start()
        assertTrue(sellableTableBeanIsInit)
        assertNull(sellableTableBeanLiveData.value)
        // Init creates a 6-character invite code on the chain and copies it into Config.
        val code = runBlocking { InvitationCodeTable.queryByAddress(key.address) }!!.code!!
        assertEquals(6, code.length)
        assertEquals(code, Config.getInviteCode(""))
        assertEquals(1, runBlocking { PublicKey.query(publickey = key.publicKey33, address = key.address) }.size)
        // A second start still leaves exactly one PublicKey row and the same code, so repeated
        // starts create no duplicates.
        start()
        assertEquals(1, runBlocking { PublicKey.query(publickey = key.publicKey33, address = key.address) }.size)
        assertEquals(code, runBlocking { InvitationCodeTable.queryByAddress(key.address) }!!.code)
    }

    /** Main as the app starts it, with a plain activity kept open beside it (the last one closing ends the app). */
    private fun upgradeShown(): UpgradeView {
        Robolectric.buildActivity(Activity::class.java).setup()
        val upgrade = Robolectric.buildActivity(MainActivity::class.java).setup().get().upgradeView
        // The version check runs in the background, so the test waits for the panel to become
        // visible.
        waitFor { upgrade.visibility == android.view.View.VISIBLE }
        return upgrade
    }

    private fun UpgradeView.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun aNewerVersionRowAsksForAnUpgradeForcedBelowTheLeastUsableVersion() {
        // Latest version 1.0.4, least usable 1.0.0. Here the upgrade is optional, but with least
        // usable 1.0.5 below it is forced. So the installed version lies from 1.0.0 up to below
        // 1.0.5.
        runBlocking { assertTrue(Version.insert(Version("android", "1.0.4", "1.0.0"))) }
        val upgrade = upgradeShown()
        assertEquals("v1.0.4", upgrade.text(R.id.tv_version_name).text.toString())
        // The upgrade button starts an ACTION_VIEW intent for the download page.
        click(upgrade.findViewById(R.id.btn_upgrade))
        val browser = nextStarted(upgrade.context as Activity)
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.upgrade.example/", browser.dataString)
        // A newer row whose least usable version is 1.0.5 makes the same panel forced. The next
        // button is hidden, touches on the background are consumed, and the mandatory prompt is
        // shown.
        runBlocking { assertTrue(Version.insert(Version("android", "1.1.0", "1.0.5"))) }
        val forced = upgradeShown()
        assertEquals("v1.1.0", forced.text(R.id.tv_version_name).text.toString())
        assertEquals(android.view.View.GONE, forced.text(R.id.tv_next).visibility)
        // A true return means the background view consumed the touch.
        assertTrue(forced.findViewById<android.view.View>(R.id.view_bg).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)))
        assertEquals(forced.context.getString(com.garlero.box.common.R.string.common_upgrade_mandatory_prompt), forced.text(R.id.tv_content).text.toString())
    }

    @Test
    fun anInheritanceWithNoAnswerIsOfferedAtStart() {
        // The rule's user is the heir, and start runs init once for that account before the owner
        // signs in.
        val heir = chain.user
        start()
        // signIn switches to a second account, which writes the will as the owner.
        val owner = chain.signIn()
        runBlocking {
            // A single AES key encrypts the message. That key is then ECC-encrypted separately for
            // the owner and for the heir.
            val aesKey = AESUtil.secretKey!!
            // The inheritance data holds four empty lists.
            val none = JsonParseProxy.toJsonString(InheritData(mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf()))
            // The will is marked complete, and its time is two days ahead (2 × 86,400,000 ms). The
            // heir has not answered it yet.
            val will = Inherit("will", Inherit.INHERIT_COMPLETE, owner.address, heir.address, "heir",
                (System.currentTimeMillis() + 2 * 86_400_000L).toString(), AESUtil.encrypt(aesKey, "for you"))
            assertTrue(InheritTableFunction.callRelation(will, InheritableTable(InheritTable.tableName, "", none,
                ECCUtil.encryptData(owner.publicKey33, aesKey)!!, ECCUtil.encryptData(heir.publicKey33, aesKey)!!)))
        }
        // Switching back to the heir makes init look up inheritances for that account.
        DBChain.withDBChainKey(heir)
        // Waits for the first view call instead of the init flag. The only call should be the
        // offer for this will.
        assertEquals(listOf("inherit will"), start { it.shown.isNotEmpty() }.shown)
    }
}
