package com.garlero.box.module.upload

import com.garlero.box.*
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.funcation.dbchain.ChainServerRule
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.module.home.R
import com.garlero.box.module.home.ui.HomeFragment
import com.garlero.box.module.main.ui.activity.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Items picked on home and hidden from the operation bar leave the list in private mode, and only the view. */
@RunWith(RobolectricTestRunner::class)
class PrivateModeJobTest {
    @get:Rule
    val chain = ChainServerRule()

    /**
     * An earlier test's save or upload posted to fileUploadChange, and the LiveData keeps that version for the
     * whole JVM: home's observer would fire as it starts and load the list a second time, which may land after
     * the hide and show the item again. Back to never posted, as in a fresh app.
     */
    @Before
    fun noUploadYet() {
        LiveData::class.java.getDeclaredField("mVersion").apply { isAccessible = true }.setInt(CommonLivaDataable.fileUploadChange, -1)
    }

    @After
    fun unpaid() {
        sellableTableBeanLiveData.value = null
    }

    @Test
    fun hiddenFilesLeaveTheHomeListButStayOnTheChain() {
        val key = signedIn(chain.user)
        runBlocking { listOf("diary.txt", "menu.txt").forEach { assertTrue(FileTable.insert(key, FileTable(it, "cid-$it", "1"))) } }
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val home = host.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        waitFor { home.dataList.size == 2 }
        settle()
        val list = home.requireView().findViewById<RecyclerView>(R.id.rv_list)
        // Paid VIP, as only a test may set it: multi-select is a VIP feature. Set just before the long press, so
        // a VIP lookup an earlier test left running (queryCurrentVip, landing on the main looper) cannot drop it.
        paid()
        list.findViewHolderForAdapterPosition(home.dataList.indexOfFirst { it.nameBase == "diary.txt" })!!.itemView.performLongClick()
        settle()

        click(host.findViewById(R.id.ll_hide))

        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(2, runBlocking { FileTable.queryAll(key) }!!.size)
    }
}
