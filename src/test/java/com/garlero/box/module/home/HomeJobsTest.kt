package com.garlero.box.module.home

import com.garlero.box.*
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.funcation.dbchain.table.SellableTableBean
import org.junit.After
import com.garlero.box.funcation.dbchain.ChainServerRule
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.box.module.home.debug.DebugActivity
import com.garlero.box.module.home.ui.HomeFragment
import com.garlero.dbchain.DbChainKey
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home jobs through the screens as the app joins them, against the stand-in chain server. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @get:Rule
    val chain = ChainServerRule()
    private lateinit var key: DbChainKey

    @Before
    fun signIn() {
        key = signedIn(chain.user)
        runBlocking {
            listOf("mail", "shop").forEach { assertTrue(OnlineAccountTable.insert(key, OnlineAccountTable(it, "https://$it.example", "me", "pw"))) }
            assertTrue(BankcardTable.insert(key, BankcardTable("bank", number = "6222000011112222", password = "pw")))
            assertTrue(BlockchainTable.insert(key, BlockchainTable("wallet", mnemonic = "abandon ability", private_key = "pk")))
            listOf("tagged.txt", "loose.txt").forEach { assertTrue(FileTable.insert(key, FileTable(it, "cid-$it", "1"))) }
            assertTrue(TagTable.insert(key, TagTable("work")))
            assertTrue(TaggableTable.insert(key, TaggableTable(FileTable.tableName, fileId("tagged.txt"), tagId("work"))))
        }
    }

    @After
    fun unpaid() {
        sellableTableBeanLiveData.value = null
    }

    private suspend fun fileId(name: String) = FileTable.queryAll(key)!!.single { it.name == name }.id
    private suspend fun tagId(name: String) = TagTable.queryAll(key)!!.single { it.name == name }.id

    /** Home as the module's own launcher opens it: DebugActivity hands HomeFragment to ContainerActivity. */
    private fun openHome(): HomeFragment {
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        val host = open(nextStarted(debug)) as FragmentActivity
        settle()
        return host.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    private fun HomeFragment.list() = requireView().findViewById<RecyclerView>(R.id.rv_list)
    private fun HomeFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun homeShowsCountsAndTagFoldersFromTheChain() {
        val home = openHome()
        waitFor { home.dataList.size == 2 }
        assertTrue(home.text(R.id.tv_count_password).contains("2"))
        assertTrue(home.text(R.id.tv_count_bankcard).contains("1"))
        assertTrue(home.text(R.id.tv_count_blockchain).contains("1"))
        assertEquals(listOf("work", "loose.txt"), home.dataList.map { it.nameBase.ifEmpty { (it as? FileDataGroup)?.mName ?: "" } })
        assertEquals(2, home.list().count())
    }

    @Test
    fun theCountersOpenThePasswordBankcardAndBlockchainLists() {
        val home = openHome()
        waitFor { home.dataList.size == 2 }
        val counts = mutableListOf<Int>()
        for ((counter, list) in listOf(R.id.cl_password to R.id.rv_password, R.id.cl_bankcard to R.id.rv_bankcard, R.id.cl_blockchain to R.id.rv_block)) {
            settle()
            assertTrue(home.requireView().findViewById<View>(counter).performClick())
            val screen = open(nextStarted(home.requireActivity()))
            val rv = screen.findViewById<RecyclerView>(list)
            waitFor { rv.count() > 0 }
            counts += rv.count()
        }
        assertEquals(listOf(2, 1, 1), counts)
    }

    @Test
    fun multiSelectTagsThePickedItemsIntoTheFolder() {
        // Paid VIP, as only a test may set it: multi-select is a VIP feature.
        sellableTableBeanLiveData.value = SellableTableBean.getVip(SellableTableBean.VIP_2, expirationDateTime = System.currentTimeMillis() + 86_400_000L)
        val home = openHome()
        waitFor { home.dataList.size == 2 }
        settle()
        home.list().findViewHolderForAdapterPosition(home.dataList.indexOfFirst { it.nameBase == "loose.txt" })!!.itemView.performLongClick()
        home.onComplete(listOf(Tag(id = runBlocking { tagId("work") }, name = "work")))
        waitFor { home.dataList.size == 1 }
        assertEquals(2, (home.dataList.single() as FileDataGroup).mChildSize)
    }

    @Test
    fun searchFindsTheDemoDataAndRecentListsIt() {
        val search = open(Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.garlero.box.module.home.ui.activity.SearchActivity::class.java))
        search.findViewById<com.jalnovo.view.IconEditView>(R.id.et_search).setEtText("华山")
        settle()
        val result = search.findViewById<RecyclerView>(R.id.rv_search_result)
        assertEquals(1, result.count())
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.group_result).visibility)
        val recent = open(Intent(search, com.garlero.box.module.home.ui.activity.RecentActivity::class.java))
        assertTrue(recent.findViewById<RecyclerView>(R.id.rv_list).count() > 0)
    }

    @Test
    fun theBinRestoresAnItemAndDeletesAnotherForever() {
        runBlocking { assertTrue(FileTable.recycler(listOf(fileId("loose.txt"), fileId("tagged.txt")))) }
        val home = openHome()
        waitFor { home.dataList.isEmpty() }
        home.requireView().findViewById<com.jalnovo.view.TitlebarTextLeftView>(R.id.ttv_bar).getOnClickForIconRight2().performClick()
        val bin = open(nextStarted(home.requireActivity())) as com.garlero.box.module.home.ui.activity.RecycleActivity
        waitFor { bin.adapter?.itemCount == 2 }
        bin.adapter!!.changeAllSelectedState(true)
        val loose = bin.adapter!!.getSelectedList().single { it.nameBase == "loose.txt" }
        val tagged = bin.adapter!!.getSelectedList().single { it.nameBase == "tagged.txt" }
        bin.mPresenter.reset(listOf(loose))
        bin.mPresenter.delete(listOf(tagged))
        waitFor { runBlocking { TrashcanTable.queryAll(key).isNullOrEmpty() } && bin.adapter?.itemCount == 0 }
        assertEquals(listOf("loose.txt"), runBlocking { FileTable.queryAll(key)!!.map { it.name } })
        assertTrue(runBlocking { TaggableTable.queryAll(key).isNullOrEmpty() })
    }
}
