/*
 * Tests the inheritance screens and models under Robolectric. Every test starts from a receiver
 * (heir) whose public key is on chain and an owner who is signed in with a paid plan. Plans are
 * made either through ExtendsNewActivity or through CreateModel and InheritModel via planHolding.
 * Tests then check the chain through Inherit, InheritTableTableFunction, Datable and
 * InheritResponse queries. Tests that act as the receiver switch users with Login.saveDbchainKey,
 * so the order of that call and the screen builds matters. Most waits use waitFor, and looper
 * clocks are advanced where screens use delays.
 */
package com.garlero.box.module.exten

import com.garlero.box.*
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import com.garlero.box.common.ktx.FILE_TYPE_LOGIN
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.storage.Login
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertNotNull
import com.garlero.box.common.view.DateView
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.function.InheritTableTableFunction
import com.garlero.box.common.bean.LoginData
import com.garlero.box.funcation.dbchain.table.Datable
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.PublicKey
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.box.funcation.dbchain.util.interceptInherit
import com.garlero.box.funcation.dbchain.util.interceptInheritTime
import com.garlero.box.module.exten.mvp.create.CreateModel
import com.garlero.box.module.exten.mvp.inheritlist.InheritModel
import com.garlero.box.module.exten.ui.ExtendsActivity
import com.garlero.box.module.exten.ui.ExtendsModifyActivity
import com.garlero.box.module.exten.ui.ExtendsNewActivity
import com.garlero.box.module.exten.ui.LaunchListActivity
import com.garlero.box.module.exten.ui.ReceiveListActivity
import com.garlero.box.module.exten.ui.ReceivePromptDialogFragment
import com.garlero.box.module.exten.ui.fragment.ReceiveFragment
import com.garlero.box.funcation.dbchain.table.InheritResponse
import androidx.recyclerview.widget.RecyclerView
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.insertRow
import com.garlero.dbchain.util.encrypt.AESUtil
import com.jalnovo.base.kts.toMap
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.PLEditText
import com.jalnovo.view.TitlebarView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Date

/**
 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
 */
private const val DAY = 86_400_000L

/** The inheritance jobs through the exten screens, against the stand-in chain server. */
@RunWith(RobolectricTestRunner::class)
class ExtenJobsTest : OnStandInChain() {
    /**
     * The receiver, registered first; its key is used to query plans addressed to it and to sign
     * in as it.
     */
    private lateinit var heir: DbChainKey
    /**
     * The signed-in plan owner for most steps.
     */
    private lateinit var owner: DbChainKey

    @Before
    fun twoUsers() {
        // The receiver registers first: its public key goes on chain as the main screen binds it.
        heir = registered()
        // The heir's 33-byte public key and address are written as a PublicKey row, which
        // CreateModel.getPublicKey is expected to find.
        assertTrue(runBlocking { insertRow(PublicKey.tableName, PublicKey(heir.publicKey33, heir.address).toMap()) })
        owner = registered()
        // Registering may change the current user, so the owner is signed in only after both users
        // exist.
        signedIn(owner)
        // The plan is paid (test code only); the date picker and the "new" button need it.
        paid(800 * DAY)
        // An activity that stays open, so finishing a screen never closes the app.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    }

    /**
     * The extra carries the plan name "will", which the created plan is expected to hold.
     */
    private fun newPlanScreen(address: String, nickname: String, time: Long, memo: String = "for you"): ExtendsNewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExtendsNewActivity::class.java)
            .putExtra("extends_extends_namen_ew", "will")
        val screen = Robolectric.buildActivity(ExtendsNewActivity::class.java, intent).setup().get()
        screen.findViewById<PLEditText>(R.id.et_address).setText(address)
        screen.findViewById<AppCompatEditText>(R.id.et_name).setText(nickname)
        // The date is set through DateView.setValue, not through the picker UI.
        screen.findViewById<DateView>(R.id.tv_time).setValue(Date(time))
        screen.findViewById<AppCompatEditText>(R.id.et_remark).setText(memo)
        // The main looper's clock is moved on 1100 ms so that work delayed by up to that much runs
        // before the button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertTrue(screen.findViewById<android.view.View>(R.id.btn_goto).performClick())
        return screen
    }

    /**
     * Plans sent by the owner; the !! makes a null query result fail the test.
     */
    private fun plans() = runBlocking { Inherit.query(from_address = owner.address)!! }

    @Test
    fun createAPlanThenTheItemSheetOpens() {
        val screen = newPlanScreen(heir.address, "heir", System.currentTimeMillis() + 2 * DAY)
        // The item sheet opening by its tag marks a successful create.
        waitFor { screen.supportFragmentManager.findFragmentByTag("bottomfragment_storage") != null }
        val plan = plans().single()
        assertEquals(listOf("will", heir.address, "heir", "for you"), listOf(plan.name, plan.receive_address, plan.receive_nikename, plan.memo))
    }

    @Test
    fun ownAddressEmptyFieldAndNearTimeAreRefused() {
        // Three refusals in turn: the owner's own address, an empty nickname, and a time only 23
        // hours ahead (82,800,000 ms, under a day). None may create a plan.
        newPlanScreen(owner.address, "me", System.currentTimeMillis() + 2 * DAY)
        waitFor { ShadowToast.getTextOfLatestToast() == "接收者不能为本人" }
        newPlanScreen(heir.address, "", System.currentTimeMillis() + 2 * DAY)
        waitFor { ShadowToast.getTextOfLatestToast() == "请填写完整" }
        newPlanScreen(heir.address, "heir", System.currentTimeMillis() + 23 * 3_600_000L)
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("为确保传承成功") == true }
        assertTrue(plans().isEmpty())
    }

    @Test
    fun backingOutOfTheScannerKeepsTheTypedAddress() {
        // Camera permission is granted so the scan button starts the scanner screen instead of
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(RuntimeEnvironment.getApplication(), ExtendsNewActivity::class.java).putExtra("extends_extends_namen_ew", "will")
        val screen = Robolectric.buildActivity(ExtendsNewActivity::class.java, intent).setup().get()
        val address = screen.findViewById<PLEditText>(R.id.et_address).apply { setText(heir.address) }
        click(screen.findViewById(R.id.iv_scan_code))
        // The scanner's intent is answered with RESULT_CANCELED and no data, and the typed address
        // must survive.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(heir.address, address.text.toString())
    }

    @Test
    fun chosenItemIsCopiedForTheHeirAndTheOriginalLocked() {
        runBlocking { OnlineAccountTable.insert(owner, OnlineAccountTable("mail", password = "pw")) }
        val original = runBlocking { OnlineAccountTable.queryByLast(owner)!! }
        val screen = newPlanScreen(heir.address, "heir", System.currentTimeMillis() + 2 * DAY)
        waitFor { screen.supportFragmentManager.findFragmentByTag("bottomfragment_storage") != null }
        // Before the plan holds the item, interceptInherit reports it as not locked.
        assertFalse(runBlocking { interceptInherit(owner, OnlineAccountTable.tableName, original.id) })

        // What the sheet's Confirm hands over.
        screen.onClick(listOf(CommonStorageMultiItemEntity(FILE_TYPE_LOGIN, DataTransformation.transformation(original), original.id)))
        waitFor { screen.isFinishing }
        // After saving, the original is locked, and the plan's data JSON lists exactly one online
        // account id.
        assertTrue(runBlocking { interceptInherit(owner, OnlineAccountTable.tableName, original.id) })
        val data = runBlocking { InheritTableTableFunction.query(plans().single().id)!! }.data
        assertEquals(1, JsonParseProxy.toObject(data, InheritData::class.java).online_account_TableIdArray.size)
    }

    @Test
    fun rules_planKeyIsWrappedForBothSidesAndTheTimeMustBeADayAhead() {
        // getPublicKey resolves the heir's address to the key written in setup, and create uses it
        // to produce the plan's AES key and table bean.
        val heirKey = runBlocking { CreateModel().getPublicKey(owner, heir.address) }!!
        val data = Inherit("will", "0", owner.address, heir.address, "heir", (System.currentTimeMillis() + 2 * DAY).toString(), "memo")
        val created = runBlocking { CreateModel().create(owner, data, heirKey) }!!
        val bean = InheritBean().apply { from_address = owner.address; receive_address = heir.address }
        // Both owner and heir must derive the same AES key from the plan bean, so either side can
        // read the plan's rows.
        assertEquals(created.aesKey, InheritModel().generateAESKey(owner, bean, created.inheritableTableBean))
        assertEquals(created.aesKey, InheritModel().generateAESKey(heir, bean, created.inheritableTableBean))
        // An address with no PublicKey row gives null.
        assertTrue(runBlocking { CreateModel().getPublicKey(owner, "not-an-address") } == null)

        // A time 1 day minus 1 minute ahead (now + 86,340,000 ms) is intercepted, and 1 day plus 1
        // minute (now + 86,460,000 ms) is not.
        assertTrue(interceptInheritTime(System.currentTimeMillis() + DAY - 60_000))
        assertFalse(interceptInheritTime(System.currentTimeMillis() + DAY + 60_000))
    }

    @Test
    fun rules_rowsForTheHeirUnderAnotherPlansKeyAreSkipped() = runBlocking {
        // AESUtil.secretKey is read twice, and the test needs the two keys to differ.
        val (mine, other) = List(2) { AESUtil.secretKey!! }
        assertTrue(OnlineAccountTable.insertByAES(owner, mine, OnlineAccountTable("mail", password = "pw"), heir.address))
        assertTrue(OnlineAccountTable.insertByAES(owner, other, OnlineAccountTable("bank", password = "pw"), heir.address))
        // Querying with mine returns only the row written under it, and the "bank" row under other
        // is skipped.
        assertEquals(listOf("mail"), OnlineAccountTable.queryListByAES(heir, QueriedArray(tableName = OnlineAccountTable.tableName), mine, heir.address)!!.map { it.title })
    }

    /** A plan from the owner due at [time], holding a login per title (password "pw"); the ids of the originals. */
    private fun planHolding(time: Long, vararg titles: String): List<String> {
        // Each title gets its own login, read back by queryByLast to get the chain id that the
        // plan and lock refer to.
        val items = titles.map { title ->
            runBlocking { OnlineAccountTable.insert(owner, OnlineAccountTable(title, password = "pw")) }
            val original = runBlocking { OnlineAccountTable.queryByLast(owner)!! }
            CommonStorageMultiItemEntity(FILE_TYPE_LOGIN, DataTransformation.transformation(original), original.id)
        }
        val heirKey = runBlocking { CreateModel().getPublicKey(owner, heir.address) }!!
        val data = Inherit("will", "0", owner.address, heir.address, "heir", time.toString(), "memo")
        val created = runBlocking { CreateModel().create(owner, data, heirKey) }!!
        // save links the items to the plan under the plan's AES key and must report success.
        assertTrue(runBlocking { InheritModel().save(items, created.inheritableTableBean, heir.address, created.aesKey) })
        return items.map { it.id }
    }

    /** A plan from the owner whose receive time has passed, holding one login, then the heir signed in. */
    private fun duePlanForTheHeir(): String {
        // The plan is due 60 seconds ago; the heir is then made the current user, and the return
        // value is the id of the single plan addressed to it.
        planHolding(System.currentTimeMillis() - 60_000, "mail")
        Login.saveDbchainKey(heir)
        return runBlocking { Inherit.query(receive_address = heir.address)!! }.single().id
    }

    @Test
    fun itemsOpenDecryptedAndARemovedOneIsUnlinked() {
        planHolding(System.currentTimeMillis() + 2 * DAY, "mail", "bank")
        val tabs = Robolectric.buildActivity(ExtendsActivity::class.java).setup().get()
        // The launch list fills from the chain, so the test waits for a first row before clicking
        // it.
        waitFor(tabs) { tabs.findViewById<RecyclerView>(R.id.rv_launch)?.findViewHolderForAdapterPosition(0) != null }
        click(tabs.findViewById<RecyclerView>(R.id.rv_launch).findViewHolderForAdapterPosition(0)!!.itemView)
        // The clicked row's recorded intent is built into the list screen.
        val screen = open(nextStarted()) as LaunchListActivity
        val list = screen.findViewById<RecyclerView>(R.id.rv_list)
        waitFor(screen) { list.findViewHolderForAdapterPosition(1) != null }
        // Both items show decrypted as name and password, in the order they were added.
        assertEquals(listOf("mail" to "pw", "bank" to "pw"), screen.dataList.map { (it.baseData as LoginData).run { name to password } })
        // Takes the first two ids in list order: "mail" is kept and "bank" is removed.
        val (kept, removed) = screen.dataList.map { it.baseData.id }

        // A long press selects "bank" and enters edit mode; remove, then confirm.
        assertTrue(list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick())
        click(screen.findViewById<android.view.View>(R.id.view_operaction).findViewById(R.id.ll_remove))
        click(screen.supportFragmentManager.findFragmentByTag("dialog_prompt")!!.requireView().findViewById(R.id.tv_confirm))
        // The list dropping to one row shows the removal finished.
        waitFor(screen) { list.count() == 1 }
        val data = runBlocking { InheritTableTableFunction.query(plans().single().id)!! }.data
        // The plan's id array then holds only the kept item.
        assertEquals(listOf(kept), JsonParseProxy.toObject(data, InheritData::class.java).online_account_TableIdArray)
        // Lock rows are filtered to these two ids, and only the kept item still has one.
        assertEquals(listOf(kept), runBlocking { Datable.query(OnlineAccountTable.tableName) }!!.map { it.datable_receiveid }.filter { it == kept || it == removed })
    }

    @Test
    fun planModifiedOrDeletedFromItsSheetButNotOnceDue() {
        // Three plans: two due in two days, holding "mail" then "bank", and one already due
        // holding "old". The test expects the list in that order, at positions 0, 1 and 2.
        planHolding(System.currentTimeMillis() + 2 * DAY, "mail")
        val (deleted) = planHolding(System.currentTimeMillis() + 2 * DAY, "bank")
        planHolding(System.currentTimeMillis() - 60_000, "old")
        val tabs = Robolectric.buildActivity(ExtendsActivity::class.java).setup().get()
        // Waits for the row, taps its corner button, and returns the plan sheet found by tag.
        fun sheet(position: Int): androidx.fragment.app.Fragment {
            waitFor(tabs) { tabs.findViewById<RecyclerView>(R.id.rv_launch)?.findViewHolderForAdapterPosition(position) != null }
            click(tabs.findViewById<RecyclerView>(R.id.rv_launch).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.iv_right_top))
            return tabs.supportFragmentManager.findFragmentByTag("bottomFragmentDialog_extends")!!
        }
        // Once due, the sheet offers neither.
        val due = sheet(2).requireView()
        assertEquals(listOf(android.view.View.GONE, android.view.View.GONE), listOf(due.findViewById<android.view.View>(R.id.btn_modify).visibility, due.findViewById<android.view.View>(R.id.view_delete).visibility))
        (tabs.supportFragmentManager.findFragmentByTag("bottomFragmentDialog_extends") as androidx.fragment.app.DialogFragment).dismiss()
        // The dismissal has to finish before sheet() runs again, or the lookup by tag could find
        // the old sheet.
        waitFor { tabs.supportFragmentManager.findFragmentByTag("bottomFragmentDialog_extends") == null }

        // Delete: the plan goes with its datable lock.
        click(sheet(1).requireView().findViewById(R.id.view_delete))
        // The delete prompt is a plain dialog, so it is reached through ShadowDialog and not a
        // fragment tag.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.tv_confirm).performClick()
        waitFor(tabs) { tabs.findViewById<RecyclerView>(R.id.rv_launch).count() == 2 }
        assertEquals(2, plans().size)
        // Deleting the plan also removes the lock on its "bank" item.
        assertFalse(runBlocking { interceptInherit(owner, OnlineAccountTable.tableName, deleted) })

        // Modify: a time under a day ahead is refused, then a new time and memo are kept.
        click(sheet(0).requireView().findViewById(R.id.btn_modify))
        val modify = open(nextStarted()) as ExtendsModifyActivity
        val time = System.currentTimeMillis() + 3 * DAY
        // 23 hours ahead is refused here as on the create screen; the valid time and memo are set
        // only after that toast.
        modify.findViewById<DateView>(R.id.tv_time).setValue(Date(System.currentTimeMillis() + 23 * 3_600_000L))
        click(modify.findViewById<TitlebarView>(R.id.titlebar_view).getRightText())
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("为确保传承成功") == true }
        modify.findViewById<DateView>(R.id.tv_time).setValue(Date(time))
        modify.findViewById<AppCompatEditText>(R.id.et_remark).setText("new memo")
        click(modify.findViewById<TitlebarView>(R.id.titlebar_view).getRightText())
        waitFor { modify.isFinishing }
        // After the delete, the only plan still in the future is the modified "mail" one.
        val plan = plans().first { it.receive_time.toLong() > System.currentTimeMillis() }
        assertEquals(listOf(time.toString(), "new memo"), listOf(plan.receive_time, plan.memo))
        assertEquals(2, plans().size)
        val data = runBlocking { InheritTableTableFunction.query(plan.id)!! }.data
        // Changing the time and memo leaves the plan's single item in place.
        assertEquals(1, JsonParseProxy.toObject(data, InheritData::class.java).online_account_TableIdArray.size)
    }

    @Test
    fun aPlanSheetComesBackWithItsPlanWhenTheScreenIsRecreated() {
        // The sheet is opened on the given page and list, the activity is recreated, and the
        // restored sheet's view is returned.
        fun reopened(page: Int, list: Int): View {
            val tabs = Robolectric.buildActivity(ExtendsActivity::class.java).setup()
            tabs.get().findViewById<ViewPager2>(R.id.view_pager).currentItem = page
            waitFor(tabs.get()) { tabs.get().findViewById<RecyclerView>(list)?.findViewHolderForAdapterPosition(0) != null }
            click(tabs.get().findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_right_top))
            tabs.recreate()
            return (tabs.get().supportFragmentManager.findFragmentByTag("bottomFragmentDialog_extends") as DialogFragment).requireView()
        }
        duePlanForTheHeir()
        // As the heir, the receive sheet shows the owner's address in corner brackets.
        assertNotNull(find(reopened(1, R.id.rv_receive), "「${owner.address}」"))
        // The user is switched back to the owner before the launch page is built.
        Login.saveDbchainKey(owner)
        assertNotNull(find(reopened(0, R.id.rv_launch), "「${heir.address}」"))
    }

    @Test
    fun heirDeclinesThenAcceptsFromThePrompt() {
        // The receive list is put into a bare host so the prompt can be found on the host's
        // fragment manager.
        val id = duePlanForTheHeir()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ReceiveFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_receive)
        fun answer(button: Int, status: String) {
            waitFor { list.findViewHolderForAdapterPosition(0) != null }
            // Advances the clock 300 ms so delayed work runs before the row is clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            waitFor { host.supportFragmentManager.findFragmentByTag("dialog_prompt_receive") != null }
            val prompt = host.supportFragmentManager.findFragmentByTag("dialog_prompt_receive") as ReceivePromptDialogFragment
            assertTrue(prompt.requireView().findViewById<android.view.View>(button).performClick())
            // Each answer is confirmed by the response status on chain, then by the prompt
            // closing, before the next answer.
            waitFor { runBlocking { InheritResponse.query(id) }?.status == status }
            waitFor { host.supportFragmentManager.findFragmentByTag("dialog_prompt_receive") == null }
        }
        // Following the test name, tv_process is the decline and must give status "2", and
        // tv_confirm must then give "1".
        answer(R.id.tv_process, "2")
        answer(R.id.tv_confirm, "1")
    }

    @Test
    fun heirOpensTheItemsOnlyAfterAccepting() {
        duePlanForTheHeir()
        fun listScreen(): ReceiveListActivity {
            val bean = runBlocking { Inherit.query(receive_address = heir.address)!! }.single()
            // isComplete is set from the response status, which is how the list screen is told
            // whether the plan was accepted.
            bean.isComplete = runBlocking { InheritResponse.query(bean.id) }?.status == "1"
            val intent = Intent(RuntimeEnvironment.getApplication(), ReceiveListActivity::class.java)
                .putExtra("extends_extends_list_receive", JsonParseProxy.toJsonString(bean))
            val screen = Robolectric.buildActivity(ReceiveListActivity::class.java, intent).setup().get()
            val list = screen.findViewById<RecyclerView>(R.id.rv_list)
            waitFor { list.findViewHolderForAdapterPosition(0) != null }
            @Suppress("UNCHECKED_CAST")
            val shown = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<CommonStorageMultiItemEntity, *>).data
            // The item's password decodes whether or not the plan has been accepted.
            assertEquals("pw", (shown.single().baseData as LoginData).password)
            // The clock is moved 1100 ms before the click and 100 ms after it, so the click's
            // handling and its toast run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            return screen
        }
        listScreen()
        // Before accepting, tapping an item only shows this toast.
        assertEquals("当前传承未接收，无法查看详细数据", ShadowToast.getTextOfLatestToast())
        assertTrue(runBlocking { InheritResponse.accept(runBlocking { Inherit.query(receive_address = heir.address)!! }.single().id) })
        // The toast is cleared so the second run's null check reflects only that run.
        ShadowToast.reset()
        listScreen()
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }
}
