/*
 * Drives the editor screens end to end under Robolectric, with a chain server started per test and
 * a registered, signed-in user. Screens are opened through ARouter routes from a holder activity.
 * The intent each route records on the shadow application is then built into a real activity.
 * Saving is observed as the editor finishing and starting its view screen. Each assertion reads
 * the chain back through rows(), which decodes the table helpers' results. The await helper runs
 * the main looper while chain calls go on, polling until a condition gives a value or 20 seconds
 * pass. Later tests check validation toasts and the lock that a Datable row puts on an item.
 */
package com.garlero.box.module.editor

import com.garlero.box.*
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import chainserver.ChainServer
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.LoginData
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.DatableTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.box.module.editor.ui.CatBankcardActivity
import com.garlero.box.module.editor.ui.CatBlockchainActivity
import com.garlero.box.module.editor.ui.CatPasswordActivity
import com.garlero.box.module.editor.ui.EditorBankcardActivity
import com.garlero.box.module.editor.ui.EditorBlockchainActivity
import com.garlero.box.module.editor.ui.EditorPasswordActivity
import com.garlero.box.module.editor.view.common.InputItemView
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.MnemonicClient
import com.google.gson.Gson
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The editor screens against the stand-in chain server, entered by their routes. */
@RunWith(RobolectricTestRunner::class)
class EditorJobsTest {
    /**
     * The Robolectric application, used as the context for files and strings and to read started
     * intents through its shadow.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The signed-in user's key, used for every direct query in rows() and the trash and Datable
     * checks.
     */
    private lateinit var key: DbChainKey
    private lateinit var holder: Activity

    @Before
    fun setUp() {
        // The server's address is put into the dbchain.baseUrl property before DBChain.init runs,
        // and tearDown clears it again.
        System.setProperty("dbchain.baseUrl", ChainServer.start(0))
        DBChain.init(app, "YOUR_APP_CODE", "https://chain.relay.example/relay/", "ytbox", false, "t", "e", "h", emptyList())
        // A fresh user is registered and signed in for every test, so no rows carry over between
        // tests.
        key = signedIn(registered())
        // Stays open, so no screen finished by a test is ever the last one.
        holder = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // The server is stopped and the property cleared so the next setUp starts from nothing.
        ChainServer.stop()
        System.clearProperty("dbchain.baseUrl")
    }

    // ---- the jobs ---------------------------------------------------------------------------

    @Test
    fun addLoginThenViewItDecryptedWithToggleAndEditIcon() {
        // The empty route opens a blank editor; fill then types the title and password and taps
        // save.
        val editor = open<EditorPasswordActivity>("/editor/password")
        fill(editor, title = "mail", password = "pw-1")
        val cat = saved<CatPasswordActivity>(editor, "editor_password_cat")
        // rows() returns the decoded values, so this checks what the chain holds for the user
        // after decryption.
        assertEquals(listOf("mail", "pw-1"), rows(OnlineAccountTable.tableName).single().let { listOf(it["title"], it["password"]) })

        val password = cat.findViewById<EditText>(R.id.et_password)
        // The password starts masked; the iv_visible toggle switches it to plain text.
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        click(cat.findViewById<View>(R.id.iv_visible))
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        // The edit icon shows because the item belongs to the signed-in user.
        assertEquals(View.VISIBLE, cat.findViewById<View>(R.id.iv_right).visibility)
    }

    @Test
    fun anotherOwnersItemShowsNoEditIcon() {
        // The item carries an aesKey from a newly generated mnemonic, which is unrelated to the
        // signed-in user's key.
        val json = Gson().toJson(LoginData(name = "shared").apply { aesKey = MnemonicClient.generateMnemonic().privateKey32 })
        val cat = open<CatPasswordActivity>("/editor/password_cat", "editor_password_cat" to json)
        assertEquals(View.GONE, cat.findViewById<View>(R.id.iv_right).visibility)
    }

    @Test
    fun addBankcardWithTypeFromTheListSheetThenViewIt() {
        val editor = open<EditorBankcardActivity>("/editor/bankcard")
        editor.findViewById<EditText>(R.id.et_bankcard_name).setText("Bank A")
        editor.findViewById<EditText>(R.id.et_card_number).setText("6222000011112222")
        // The type sheet is added as a fragment, and idle() lets that transaction commit before
        // the lookup by tag.
        click(editor.findViewById<View>(R.id.tv_select_bankcard_type))
        idle()
        val sheet = editor.supportFragmentManager.findFragmentByTag("dialog_type_selector") as DialogFragment
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.rv_list)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // The adapter's item click listener is called directly for position 1, whose label the
        // row's type is expected to hold below.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, list, 1)
        click(editor.findViewById<View>(R.id.iv_right))
        val cat = saved<CatBankcardActivity>(editor, "editor_bankcard_cat")
        val row = rows(BankcardTable.tableName).single()
        // rows() maps card_type under the key "type".
        assertEquals(listOf("Bank A", "6222000011112222", "信用卡"), listOf(row["bank_name"], row["number"], row["type"]))
        assertEquals(View.VISIBLE, cat.findViewById<View>(R.id.iv_right).visibility)
    }

    @Test
    fun addBlockchainEntryThenViewIt() {
        val editor = open<EditorBlockchainActivity>("/editor/blockchain")
        input(editor.findViewById(R.id.view_title_input), "wallet")
        input(editor.findViewById(R.id.biv_mnemonic_words), "abandon ability able")
        click(editor.findViewById<View>(R.id.iv_right))
        val cat = saved<CatBlockchainActivity>(editor, "editor_blockchain_cat")
        assertEquals(listOf("wallet", "abandon ability able"), rows(BlockchainTable.tableName).single().let { listOf(it["title"], it["mnemonic"]) })
        assertEquals(View.VISIBLE, cat.findViewById<View>(R.id.iv_right).visibility)
    }

    @Test
    fun editLoginReplacesTheOldRow() {
        // The JSON from addLogin goes in under "editor_password", and the editor is expected to
        // prefill from it.
        val editor = open<EditorPasswordActivity>("/editor/password", "editor_password" to addLogin("mail", "pw-1"))
        val oldId = rows(OnlineAccountTable.tableName).single()["id"]
        assertEquals("mail", editor.findViewById<View>(R.id.view_title_input).findViewById<EditText>(R.id.et_input).text.toString())
        input(editor.findViewById<InputItemView>(R.id.itv_password), "pw-2")
        click(editor.findViewById<View>(R.id.iv_right))
        saved<CatPasswordActivity>(editor, "editor_password_cat")
        val row = rows(OnlineAccountTable.tableName).single()
        assertEquals("pw-2", row["password"])
        // A new id after saving shows that the edit replaced the row instead of changing it in
        // place.
        assertTrue(row["id"] != oldId)
    }

    @Test
    fun discardLoginToTheRecycleBin() {
        val cat = open<CatPasswordActivity>("/editor/password_cat", "editor_password_cat" to addLogin("mail", "pw-1"))
        val id = rows(OnlineAccountTable.tableName).single()["id"]!!
        discard(cat)
        // Discarding runs off the main thread, so the test waits until the view screen is
        // finishing.
        await("discarded") { cat.isFinishing.takeIf { it } }
        val bin = runBlocking { TrashcanTable.queryAll(key) }!!
        // The bin entry names the table and the id of the discarded row.
        assertEquals(listOf(OnlineAccountTable.tableName to id), bin.map { it.trashabletype to it.trashableid })
    }

    @Test
    fun attachAPickedFileToANewLoginThenItsViewShowsIt() {
        val editor = open<EditorPasswordActivity>("/editor/password")
        // 2048 bytes whose values count up and wrap every 256, so the file is non-empty and not
        // all one value.
        val picked = File(app.cacheDir, "scan.png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        click(editor.findViewById<View>(R.id.view_fileitem).findViewById(R.id.additem_view))
        // the sheet is handed the album's pick as the album screen returns it
        val sheet = editor.supportFragmentManager.findFragmentByTag("dialog_file_select")!!
        // The sheet is fed a result directly, with request code 0 and a one-photo list under the
        // key the sheet reads.
        sheet.onActivityResult(0, Activity.RESULT_OK, Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult",
            arrayListOf(Photo(picked.name, null, picked.absolutePath, "image/png"))))
        fill(editor, title = "mail", password = "pw-1")
        val cat = saved<CatPasswordActivity>(editor, "editor_password_cat")
        val id = rows(OnlineAccountTable.tableName).single()["id"]
        val fileId = rows(FileTable.tableName).single()["id"]
        // rows() keeps only filableid and file_id for link rows, so this checks for exactly one
        // link, from the new login to the new file.
        assertEquals(listOf(mapOf("filableid" to id, "file_id" to fileId)), rows(FilableTable.tableName))
        // The view screen lists the linked file
        val files = cat.findViewById<View>(R.id.view_fileitem).findViewById<RecyclerView>(R.id.rv_info)
        // The file list fills after loading from the chain, so the test polls until it holds one
        // entry.
        await("file shown") { files.takeIf { it.count() == 1 } }
        // The adapter's data is filtered to FileData because it may hold other item kinds.
        assertEquals("scan.png", (files.adapter as BaseQuickAdapter<*, *>).data.filterIsInstance<FileData>().single().name)
    }

    // ---- rules the jobs rest on -------------------------------------------------------------

    @Test
    fun requiredFieldsAreCheckedBeforeAnythingIsSent() {
        val login = open<EditorPasswordActivity>("/editor/password")
        // Each empty required field must raise its own toast. Login: empty title, then empty
        // password. Card: missing bank name, then missing number. Chain entry: missing title, then
        // missing mnemonic.
        fill(login, title = "", password = "pw")
        assertEquals(app.getString(com.garlero.box.common.R.string.common_hint_input_password), ShadowToast.getTextOfLatestToast())
        fill(login, title = "mail", password = "")
        assertEquals(app.getString(com.garlero.box.common.R.string.common_input_password), ShadowToast.getTextOfLatestToast())

        val card = open<EditorBankcardActivity>("/editor/bankcard")
        card.findViewById<EditText>(R.id.et_card_number).setText("6222")
        click(card.findViewById<View>(R.id.iv_right))
        assertEquals("请输入银行名称", ShadowToast.getTextOfLatestToast())
        card.findViewById<EditText>(R.id.et_bankcard_name).setText("Bank A")
        card.findViewById<EditText>(R.id.et_card_number).setText("")
        click(card.findViewById<View>(R.id.iv_right))
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast())

        val chain = open<EditorBlockchainActivity>("/editor/blockchain")
        click(chain.findViewById<View>(R.id.iv_right))
        assertEquals(app.getString(com.garlero.box.common.R.string.common_input_group_name), ShadowToast.getTextOfLatestToast())
        input(chain.findViewById(R.id.view_title_input), "wallet")
        click(chain.findViewById<View>(R.id.iv_right))
        assertEquals(
            app.getString(com.garlero.box.common.R.string.common_please_input_s, app.getString(com.garlero.box.common.R.string.common_label_blockchain)),
            ShadowToast.getTextOfLatestToast()
        )
        // After the queue drains, no screen has started and all three tables are empty, so every
        // save stopped at validation before anything was written.
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
        listOf(OnlineAccountTable.tableName, BankcardTable.tableName, BlockchainTable.tableName).forEach { assertTrue(rows(it).isEmpty()) }
    }

    @Test
    fun itemLockedByAnInheritanceCannotBeEditedOrDiscarded() {
        val json = addLogin("mail", "pw-1")
        val cat = open<CatPasswordActivity>("/editor/password_cat", "editor_password_cat" to json)
        val id = rows(OnlineAccountTable.tableName).single()["id"]!!
        // A Datable row naming the login is what locks it; discard and edit must both refuse with
        // the same toast.
        assertTrue(runBlocking { DatableTable.insert(key, DatableTable(OnlineAccountTable.tableName, id, "")) })

        discard(cat)
        await("refused discard") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "已经传承，不能再操作！" } }
        assertTrue(runBlocking { TrashcanTable.queryAll(key) }.isNullOrEmpty())

        // The old toast is cleared so the edit's wait cannot be met by the discard's refusal.
        ShadowToast.reset()
        val editor = open<EditorPasswordActivity>("/editor/password", "editor_password" to json)
        input(editor.findViewById<InputItemView>(R.id.itv_password), "pw-2")
        click(editor.findViewById<View>(R.id.iv_right))
        await("refused edit") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "已经传承，不能再操作！" } }
        // The stored password is unchanged, and no view screen was started.
        assertEquals("pw-1", rows(OnlineAccountTable.tableName).single()["password"])
        assertNull(shadowOf(app).nextStartedActivity)
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Adds a login through the editor; gives it as the app passes a loaded item to its screens. */
    private fun addLogin(title: String, password: String): String {
        // The save goes through the real editor so the row is written as the app writes it; the id
        // is then read from the chain.
        val editor = open<EditorPasswordActivity>("/editor/password")
        fill(editor, title, password)
        saved<CatPasswordActivity>(editor, "editor_password_cat")
        val id = rows(OnlineAccountTable.tableName).single()["id"]!!
        // Only name, password and id are set, which is what the editors read from this JSON in
        // these tests.
        return Gson().toJson(LoginData(name = title, password = password).also { it.id = id })
    }

    /** Types the title and password of the login editor and taps save. */
    private fun fill(editor: Activity, title: String, password: String) {
        // Title and password are set before save is tapped, so passing an empty string tests that
        // field's validation.
        input(editor.findViewById(R.id.view_title_input), title)
        input(editor.findViewById<InputItemView>(R.id.itv_password), password)
        click(editor.findViewById<View>(R.id.iv_right))
    }

    /**
     * Plain input rows hold et_input, and the others hold et_detail; the first one found gets the
     * text.
     */
    private fun input(view: View, text: String) {
        (view.findViewById<EditText>(R.id.et_input) ?: view.findViewById(R.id.et_detail)).setText(text)
    }

    /** Taps the recycle row of a view screen and confirms the prompt. */
    private fun discard(cat: FragmentActivity) {
        // idle() attaches the prompt fragment before it is looked up by tag.
        click(cat.findViewById<View>(R.id.itv_recycle))
        idle()
        val prompt = cat.supportFragmentManager.findFragmentByTag("dialog_prompt")!!
        click(prompt.requireView().findViewById<TextView>(R.id.tv_confirm))
    }

    /** Opens the route as the app does, from another screen. */
    private inline fun <reified T : Activity> open(path: String, vararg extras: Pair<String, String>): T {
        // Each extra is passed as a string, and navigation starts from the holder activity.
        val postcard = ARouter.getInstance().build(path)
        extras.forEach { postcard.withString(it.first, it.second) }
        postcard.navigation(holder)
        // Navigation only records an intent on the shadow application; started() builds the
        // activity from it.
        return started()
    }

    private inline fun <reified T : Activity> started(): T {
        // The test waits for the next recorded intent, checks that it targets T, and builds T from
        // it with setup(), which takes it through create, start and resume.
        val intent = await("started ${T::class.java.simpleName}") { shadowOf(app).nextStartedActivity }
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** The editor saved, closed and opened the view screen with the saved item under [key]. */
    private inline fun <reified T : Activity> saved(editor: Activity, key: String): T {
        // The same as started(), but the editor must also be finishing and the intent must carry
        // the saved item under key.
        val intent = await("saved") { shadowOf(app).nextStartedActivity }
        assertTrue(editor.isFinishing)
        assertTrue(intent.getStringExtra(key) != null)
        assertEquals(T::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** The rows of [table] as the chain keeps them for this user, decrypted where the app encrypts. */
    private fun rows(table: String): List<Map<String, String?>> = runBlocking {
        // Each table is mapped to the few fields the tests compare, with values as the query
        // helpers decode them.
        when (table) {
            OnlineAccountTable.tableName -> OnlineAccountTable.queryAll(key).orEmpty().map { mapOf("id" to it.id, "title" to it.title, "password" to it.password) }
            BankcardTable.tableName -> BankcardTable.queryAll(key).orEmpty().map { mapOf("id" to it.id, "bank_name" to it.bank_name, "number" to it.number, "type" to it.card_type) }
            BlockchainTable.tableName -> BlockchainTable.queryAll(key).orEmpty().map { mapOf("id" to it.id, "title" to it.title, "mnemonic" to it.mnemonic) }
            FilableTable.tableName -> FilableTable.queryAll(key).orEmpty().map { mapOf("filableid" to it.filableid, "file_id" to it.file_id) }
            else -> com.garlero.box.funcation.dbchain.table.FileTable.queryAll(key).orEmpty().map { mapOf("id" to it.id) }
        }
    }

    /**
     * Runs every task queued on the main looper that is due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /** Runs the main looper while background work goes on, until [get] gives a value. */
    private fun <T> await(what: String, get: () -> T?): T {
        // Deadline of 20,000 ms, polled every 20 ms, so up to about 1000 rounds; the looper is
        // idled before each check so posted UI work has run.
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            get()?.let { return it }
            // Past the deadline, check throws IllegalStateException naming what was awaited.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /**
     * The view itself is checked first, then a depth-first search finds the first descendant of
     * type V; it throws if none is found.
     */
    private inline fun <reified V : View> View.findViewByType(): V = find(this, V::class.java) ?: error("no ${V::class.java.simpleName}")

    private fun <V : View> find(view: View, type: Class<V>): V? {
        if (type.isInstance(view)) return type.cast(view)
        // Children are searched in index order, and the first match down any branch returns at
        // once.
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
