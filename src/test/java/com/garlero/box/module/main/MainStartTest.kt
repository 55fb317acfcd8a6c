package com.garlero.box.module.main

import com.garlero.box.*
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
import com.garlero.box.module.main.ui.mvp.MainContract
import com.garlero.box.module.main.ui.mvp.MainPresenter
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.util.encrypt.AESUtil
import com.garlero.dbchain.util.encrypt.ECCUtil
import com.jalnovo.base.pack.json.JsonParseProxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Main's start-up work (MainPresenter.init, as MainActivity runs it) against the stand-in chain server. */
@RunWith(RobolectricTestRunner::class)
class MainStartTest {
    @get:Rule
    val chain = ChainServerRule()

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

    private fun start(until: (View) -> Boolean = { firstStartIsInit }): View {
        firstStartIsInit = false
        val view = View()
        MainPresenter().apply { attachView(view) }.init()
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
        start()
        assertTrue(sellableTableBeanIsInit)
        assertNull(sellableTableBeanLiveData.value)
        val code = runBlocking { InvitationCodeTable.queryByAddress(key.address) }!!.code!!
        assertEquals(6, code.length)
        assertEquals(code, Config.getInviteCode(""))
        assertEquals(1, runBlocking { PublicKey.query(publickey = key.publicKey33, address = key.address) }.size)
        start()
        assertEquals(1, runBlocking { PublicKey.query(publickey = key.publicKey33, address = key.address) }.size)
        assertEquals(code, runBlocking { InvitationCodeTable.queryByAddress(key.address) }!!.code)
    }

    @Test
    fun aNewerVersionRowAsksForAnUpgradeForcedBelowTheLeastUsableVersion() {
        runBlocking { assertTrue(Version.insert(Version("android", "v1.0.4", "v1.0.0"))) }
        assertEquals(listOf("upgrade v1.0.4"), start { it.shown.isNotEmpty() }.shown)
        runBlocking { assertTrue(Version.insert(Version("android", "v1.1.0", "v1.0.5"))) }
        assertEquals(listOf("mandatory v1.1.0"), start { it.shown.isNotEmpty() }.shown)
    }

    @Test
    fun anInheritanceWithNoAnswerIsOfferedAtStart() {
        val heir = chain.user
        start()
        val owner = chain.signIn()
        runBlocking {
            val aesKey = AESUtil.secretKey!!
            val none = JsonParseProxy.toJsonString(InheritData(mutableListOf(), mutableListOf(), mutableListOf(), mutableListOf()))
            val will = Inherit("will", Inherit.INHERIT_COMPLETE, owner.address, heir.address, "heir",
                (System.currentTimeMillis() + 2 * 86_400_000L).toString(), AESUtil.encrypt(aesKey, "for you"))
            assertTrue(InheritTableFunction.callRelation(will, InheritableTable(InheritTable.tableName, "", none,
                ECCUtil.encryptData(owner.publicKey33, aesKey)!!, ECCUtil.encryptData(heir.publicKey33, aesKey)!!)))
        }
        DBChain.withDBChainKey(heir)
        assertEquals(listOf("inherit will"), start { it.shown.isNotEmpty() }.shown)
    }
}
