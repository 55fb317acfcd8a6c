/*
 * Drives the home screen end to end under Robolectric. Before each test, signIn seeds the chain
 * for the signed-in user with two online accounts, one bankcard, one blockchain entry, two files
 * and a tag "work" linked only to tagged.txt. Each test then opens MainActivity, waits until
 * HomeFragment's dataList holds the "work" folder and loose.txt, and clicks through menus, sheets,
 * dialogs and child activities. It checks both what the screen shows and what the chain tables
 * hold afterwards. Tests that tag or multi-select call paid() first, and unpaid() clears
 * sellableTableBeanLiveData after every test.
 */
package com.garlero.box.module.home

import com.garlero.box.*
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.model.sellableTableBeanLiveData
import org.junit.After
import com.garlero.box.funcation.dbchain.ChainServerRule
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.box.module.home.ui.activity.FileListActivity
import com.garlero.box.module.home.ui.fragment.FileGroupBottomFragment
import com.garlero.library.file.UploadFile
import com.garlero.box.room.AppDatabase
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.garlero.box.module.main.ui.activity.MainActivity
import com.garlero.box.module.home.ui.HomeFragment
import com.garlero.dbchain.DbChainKey
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
    /**
     * JUnit applies ChainServerRule around each test; its user is the account that signIn signs
     * in.
     */
    @get:Rule
    val chain = ChainServerRule()
    /**
     * Set in signIn before every test and passed to each chain table call, so no table call may
     * run before signIn.
     */
    private lateinit var key: DbChainKey

    @Before
    fun signIn() {
        key = signedIn(chain.user)
        runBlocking {
            // Two accounts, which is why the password counter and the password list later expect
            // 2; each insert must return true or setup fails.
            listOf("mail", "shop").forEach { assertTrue(OnlineAccountTable.insert(key, OnlineAccountTable(it, "https://$it.example", "me", "pw"))) }
            assertTrue(BankcardTable.insert(key, BankcardTable("bank", number = "6222000011112222", password = "pw")))
            assertTrue(BlockchainTable.insert(key, BlockchainTable("wallet", mnemonic = "abandon ability", private_key = "pk")))
            // Two files, and only tagged.txt is linked below, so loose.txt stays a loose item on
            // home beside the "work" folder.
            listOf("tagged.txt", "loose.txt").forEach { assertTrue(FileTable.insert(key, FileTable(it, "cid-$it", "1"))) }
            assertTrue(TagTable.insert(key, TagTable("work")))
            // fileId and tagId query the chain, so they must run after the inserts above; the link
            // row records the item's table name, the item id and the tag id.
            assertTrue(TaggableTable.insert(key, TaggableTable(FileTable.tableName, fileId("tagged.txt"), tagId("work"))))
        }
    }

    @After
    fun unpaid() {
        // The LiveData is shared beyond one test, so it is reset here even when a test fails.
        sellableTableBeanLiveData.value = null
    }

    /**
     * single throws on no match or on a duplicate name, and !! throws if queryAll returns null, so
     * a bad seed fails loudly.
     */
    private suspend fun fileId(name: String) = FileTable.queryAll(key)!!.single { it.name == name }.id
    private suspend fun tagId(name: String) = TagTable.queryAll(key)!!.single { it.name == name }.id

    /** Home as the app opens it: tab 0 of MainActivity, started with the user signed in. */
    private fun openHome(): HomeFragment {
        // setup() takes the activity through create, start and resume, as when the app opens.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        // single() requires exactly one attached HomeFragment among the activity's fragments.
        return main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    /**
     * File items match on nameBase; a folder has an empty nameBase, so it falls back to
     * FileDataGroup.mName. A missing name gives index -1 and an unlaid-out row gives no holder,
     * and either way !! throws.
     */
    private fun HomeFragment.item(name: String) =
        list().findViewHolderForAdapterPosition(dataList.indexOfFirst { it.nameBase.ifEmpty { (it as? FileDataGroup)?.mName } == name })!!.itemView

    /**
     * Confirms whichever prompt is open under the "dialog_prompt" tag, so callers must raise that
     * prompt first.
     */
    private fun FragmentActivity.confirm() = click(supportFragmentManager.findFragmentByTag("dialog_prompt")!!.requireView().findViewById(R.id.tv_confirm))

    private fun HomeFragment.list() = requireView().findViewById<RecyclerView>(R.id.rv_list)
    private fun HomeFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun homeShowsCountsAndTagFoldersFromTheChain() {
        val home = openHome()
        // Two entries are the "work" folder and loose.txt; tagged.txt sits inside the folder
        // rather than in the list.
        waitFor { home.dataList.size == 2 }
        // contains() tolerates any label text around the number; the seed gives 2 accounts, 1
        // bankcard and 1 blockchain entry.
        assertTrue(home.text(R.id.tv_count_password).contains("2"))
        assertTrue(home.text(R.id.tv_count_bankcard).contains("1"))
        assertTrue(home.text(R.id.tv_count_blockchain).contains("1"))
        // The folder comes before the loose file; an entry with neither name maps to "" so the
        // comparison still fails clearly.
        assertEquals(listOf("work", "loose.txt"), home.dataList.map { it.nameBase.ifEmpty { (it as? FileDataGroup)?.mName ?: "" } })
        assertEquals(2, home.list().count())
    }

    @Test
    fun tagsAreCreatedAndDeletedWithTheirLinksInTheTagManager() {
        paid()
        val home = openHome()
        waitFor { home.dataList.size == 2 }
        // The titlebar's first right icon opens the "dialog_menu" fragment, whose ll_editor row
        // starts the tag manager activity.
        click(home.requireView().findViewById<com.jalnovo.view.TitlebarTextLeftView>(R.id.ttv_bar).getIconRight1())
        click(home.parentFragmentManager.findFragmentByTag("dialog_menu")!!.requireView().findViewById(R.id.ll_editor))
        val manager = open(nextStarted(home.requireActivity())) as FragmentActivity
        // Waits until the seeded "work" tag is shown in the manager before adding to it.
        waitFor { find(manager.window.decorView, "work") != null }
        // Each call opens "dialog_label_new" through view_add, types the name into et_content and
        // confirms.
        fun newTag(name: String) {
            click(manager.findViewById(R.id.view_add))
            val dialog = manager.supportFragmentManager.findFragmentByTag("dialog_label_new")!!.requireView()
            dialog.findViewById<TextView>(R.id.et_content).setText(name)
            click(dialog.findViewById(R.id.tv_confirm))
        }
        newTag("life")
        // Names are sorted before comparing, because the chain's order is not relied on.
        waitFor { runBlocking { TagTable.queryAll(key)!!.map { it.name.orEmpty() } }.sorted() == listOf("life", "work") }
        waitFor { find(manager.window.decorView, "life") != null } // the list has reloaded: a selection made now stays
        // A second "life" is a duplicate; the manager must refuse it with the common_have_label
        // toast.
        newTag("life")
        assertEquals(manager.getString(R.string.common_have_label), ShadowToast.getTextOfLatestToast())
        // Selects the "work" row, then delete and the confirm inside "dialog_label_delete" remove
        // it.
        click(rowOf(manager.window.decorView, "work"))
        click(manager.findViewById(R.id.view_delete))
        click(manager.supportFragmentManager.findFragmentByTag("dialog_label_delete")!!.requireView().findViewById(R.id.tv_confirm))
        waitFor { runBlocking { TagTable.queryAll(key)!!.map { it.name } } == listOf("life") }
        // "work" held the only link from signIn, so deleting the tag must also leave TaggableTable
        // empty.
        assertTrue(runBlocking { TaggableTable.queryAll(key).isNullOrEmpty() })
    }

    @Test
    fun aTagFolderListsItsItemsThenRemovesRetagsAndDeletesThem() {
        paid()
        // Captured before the file is trashed so that the trashcan entry can be matched by id at
        // the end.
        val tagged = runBlocking { fileId("tagged.txt") }
        runBlocking {
            // "life" starts with no links; it is used later to retag tagged.txt.
            assertTrue(TagTable.insert(key, TagTable("life")))
            val mail = OnlineAccountTable.queryAll(key)!!.first { it.title == "mail" }.id
            // Linking the mail account to "work" gives the folder two items of different tables:
            // tagged.txt and mail.
            assertTrue(TaggableTable.insert(key, TaggableTable(OnlineAccountTable.tableName, mail, tagId("work"))))
        }
        val home = openHome()
        waitFor { home.dataList.size == 2 }
        settle()
        // Clicking the folder row starts FileListActivity, which the next line opens.
        home.item("work").performClick()
        val folder = open(nextStarted(home.requireActivity())) as FileListActivity
        waitFor { folder.dataList.size == 2 }
        val rv = folder.findViewById<RecyclerView>(R.id.rv_list)
        // Long-clicks the row whose baseData.nameBase matches; as with item(), a missing row makes
        // !! throw.
        fun pick(name: String) = rv.findViewHolderForAdapterPosition(folder.dataList.indexOfFirst { it.baseData.nameBase == name })!!.itemView.performLongClick()
        settle()
        pick("mail")
        // ll_remove plus the prompt takes mail out of the folder, leaving only tagged.txt.
        click(folder.findViewById(R.id.ll_remove))
        folder.confirm()
        waitFor { folder.dataList.size == 1 }
        pick("tagged.txt")
        // The tag choice is passed straight to onComplete with the "life" id, so tagged.txt ends
        // up with both labels.
        folder.onComplete(listOf(Tag(id = runBlocking { tagId("life") }, name = "life")))
        waitFor { folder.dataList.single().baseData.labelList?.map { it.name }?.sorted() == listOf("life", "work") }
        settle()
        pick("tagged.txt")
        // ll_delete plus the prompt moves the picked file to the bin, which empties the folder.
        click(folder.findViewById(R.id.ll_delete))
        folder.confirm()
        waitFor { folder.dataList.isEmpty() }
        // Only tagged.txt's id is in the trashcan; mail was unlinked, not trashed.
        assertEquals(listOf(tagged), runBlocking { TrashcanTable.queryAll(key)!!.map { it.trashableid } })
        // Both accounts survive: removing from a folder drops the link and keeps the item.
        assertEquals(2, runBlocking { OnlineAccountTable.queryAll(key)!!.size })
        // The remaining links are tagged.txt to "work" and to "life"; mail's link is gone and the
        // trashed file keeps its links.
        assertEquals(setOf("work", "life"), runBlocking { TaggableTable.queryAll(key)!!.map { t -> TagTable.queryAll(key)!!.single { it.id == t.tag_id }.name }.toSet() })
    }

    @Test
    fun aFolderMemoIsSavedItsFilesDownloadedThenTheFolderIsDeleted() {
        // Room's database is kept process-wide; each test's app has its own data dir.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        // UploadModuleInit, run as the app starts, empties the encryption dir in the background.
        val end = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to 5 s, then carries on even if the directory is still there.
        while (File(app.cacheDir, "encryption_dir").exists() && System.currentTimeMillis() < end) Thread.sleep(20)
        // Plain-text source for the upload; its content is compared again after download.
        val plain = File(app.cacheDir, "report.txt").apply { writeText("figures") }
        val cid = runBlocking {
            // The test relies on the upload having added a FileTable row for this cid, which
            // queryByCid then finds so the file can be linked to "work".
            val cid = UploadFile.upload(app, key.privateKey32, listOf(plain.path), key.address)!!.single().cid
            assertTrue(TaggableTable.insert(key, TaggableTable(FileTable.tableName, FileTable.queryByCid(key, cid)!!.id, tagId("work"))))
            cid
        }
        val home = openHome()
        // Still two entries, because report.txt sits inside the "work" folder.
        waitFor { home.dataList.size == 2 }
        // Clicking iv_more on the folder row opens the "bottomFragmentDialog_FileGroupEditor"
        // sheet.
        fun sheet(): FileGroupBottomFragment {
            click(home.item("work").findViewById(R.id.iv_more))
            return home.requireActivity().supportFragmentManager.findFragmentByTag("bottomFragmentDialog_FileGroupEditor") as FileGroupBottomFragment
        }
        var sheet = sheet()
        sheet.requireView().findViewById<EditText>(R.id.et_remark).setText("tax papers")
        click(sheet.requireView().findViewById(R.id.btn_save))
        // Saving dismisses the sheet, and the memo is then checked on the chain and on home.
        waitFor { !sheet.isAdded }
        assertEquals("tax papers", runBlocking { TagTable.queryAll(key)!!.single().memo })
        waitFor { (home.dataList.firstOrNull() as? FileDataGroup)?.memo == "tax papers" }
        // The folder now holds tagged.txt and report.txt.
        assertEquals(2, (home.dataList.first() as FileDataGroup).mChildSize)

        // The first sheet was dismissed by saving, so a fresh one is opened for download and
        // delete.
        sheet = sheet()
        click(sheet.requireView().findViewById(R.id.btn_download))
        val dao = AppDatabase.getInstance(app).getFileDao()
        // Download is done once Room's file dao has a path for the cid; the file there must hold
        // the original text.
        waitFor { dao.queryPathByFile(cid) != null }
        assertEquals("figures", File(dao.queryPathByFile(cid)!!.path).readText())

        click(sheet.requireView().findViewById(R.id.view_delete))
        // The confirmation is reached as the latest shown dialog rather than by fragment tag.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        // Deleting the folder removes the tag, so its two files become loose and home shows three
        // entries.
        waitFor { !sheet.isAdded && home.dataList.size == 3 }
        // With "work" gone, TagTable holds no rows, since only that tag was seeded.
        assertTrue(runBlocking { TagTable.queryAll(key).isNullOrEmpty() })
        assertEquals(setOf("tagged.txt", "loose.txt", "report.txt"), home.dataList.map { it.nameBase }.toSet())
    }

    @Test
    fun theFolderAndFileSheetsAndTheMenuComeBackWhenTheScreenIsRecreated() {
        // The controller is kept so recreate() can be called; home() finds the fragment again
        // because recreation replaces it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun home() = main.get().supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Opens a row's sheet, recreates the activity, finds the restored sheet by tag, dismisses
        // it so later steps start clean, and returns its view.
        fun reopened(name: String, tag: String): View {
            waitFor { home().dataList.size == 2 }
            click(home().item(name).findViewById(R.id.iv_more))
            main.recreate()
            return (main.get().supportFragmentManager.findFragmentByTag(tag) as DialogFragment).also { it.dismiss() }.requireView()
        }
        // The restored folder sheet must still show the folder's name, and the file sheet below
        // its file's name.
        assertNotNull(find(reopened("work", "bottomFragmentDialog_FileGroupEditor"), "work"))
        assertNotNull(find(reopened("loose.txt", "bottomFragmentDialog_FileEditor"), "loose.txt"))
        // The menu's action belongs to the old screen, so the re-created menu hides that row.
        click(home().requireView().findViewById<com.jalnovo.view.TitlebarTextLeftView>(R.id.ttv_bar).getIconRight1())
        main.recreate()
        val menu = main.get().supportFragmentManager.findFragmentByTag("dialog_menu") as DialogFragment
        assertEquals(View.GONE, menu.requireView().findViewById<View>(R.id.ll_multiple).visibility)
        // So does a confirmation, which closes instead.
        home().onDeleteClick()
        main.recreate()
        waitFor { main.get().supportFragmentManager.findFragmentByTag("dialog_prompt") == null }
    }

    @Test
    fun theCountersOpenThePasswordBankcardAndBlockchainLists() {
        val home = openHome()
        waitFor { home.dataList.size == 2 }
        val counts = mutableListOf<Int>()
        // Each counter is paired with the list id expected in the screen it starts.
        for ((counter, list) in listOf(R.id.cl_password to R.id.rv_password, R.id.cl_bankcard to R.id.rv_bankcard, R.id.cl_blockchain to R.id.rv_block)) {
            // Lets the previous screen's start settle before the next counter is clicked.
            settle()
            assertTrue(home.requireView().findViewById<View>(counter).performClick())
            val screen = open(nextStarted(home.requireActivity()))
            val rv = screen.findViewById<RecyclerView>(list)
            waitFor { rv.count() > 0 }
            counts += rv.count()
        }
        // The counts follow the seed: two accounts, one bankcard, one blockchain entry.
        assertEquals(listOf(2, 1, 1), counts)
    }

    @Test
    fun multiSelectTagsThePickedItemsIntoTheFolder() {
        paid()
        val home = openHome()
        waitFor { home.dataList.size == 2 }
        settle()
        // Long-clicking loose.txt picks it, and onComplete then tags the pick with "work".
        home.list().findViewHolderForAdapterPosition(home.dataList.indexOfFirst { it.nameBase == "loose.txt" })!!.itemView.performLongClick()
        home.onComplete(listOf(Tag(id = runBlocking { tagId("work") }, name = "work")))
        // With loose.txt inside the folder, home is left with the folder alone, holding two
        // children.
        waitFor { home.dataList.size == 1 }
        assertEquals(2, (home.dataList.single() as FileDataGroup).mChildSize)
    }

    @Test
    fun searchFindsTheDemoDataAndRecentListsIt() {
        val search = open(Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.garlero.box.module.home.ui.activity.SearchActivity::class.java))
        search.findViewById<com.jalnovo.view.IconEditView>(R.id.et_search).setEtText("华山")
        settle()
        val result = search.findViewById<RecyclerView>(R.id.rv_search_result)
        // Exactly one result is expected for this term, and group_result must be visible.
        assertEquals(1, result.count())
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.group_result).visibility)
        // Recent is started from the search screen and must list at least one row.
        val recent = open(Intent(search, com.garlero.box.module.home.ui.activity.RecentActivity::class.java))
        assertTrue(recent.findViewById<RecyclerView>(R.id.rv_list).count() > 0)
    }

    @Test
    fun theBinRestoresAnItemAndDeletesAnotherForever() {
        // Both seeded files go to the bin, so the "work" folder has no live items left.
        runBlocking { assertTrue(FileTable.recycler(listOf(fileId("loose.txt"), fileId("tagged.txt")))) }
        val home = openHome()
        // Home is empty: both files are in the bin and the folder is not shown without live items.
        waitFor { home.dataList.isEmpty() }
        // The titlebar's second right icon opens RecycleActivity.
        home.requireView().findViewById<com.jalnovo.view.TitlebarTextLeftView>(R.id.ttv_bar).getIconRight2().performClick()
        val bin = open(nextStarted(home.requireActivity())) as com.garlero.box.module.home.ui.activity.RecycleActivity
        waitFor { bin.adapter?.itemCount == 2 }
        // Clicks the view showing the common_editor text, then selects every row so both can be
        // read from the selected list.
        click(find(bin.window.decorView, bin.getString(R.string.common_editor))!!)
        bin.adapter!!.changeAllSelectedState(true)
        val loose = bin.adapter!!.getSelectedList().single { it.nameBase == "loose.txt" }
        val tagged = bin.adapter!!.getSelectedList().single { it.nameBase == "tagged.txt" }
        // The presenter is called directly: loose.txt is restored and tagged.txt purged.
        bin.mPresenter.reset(listOf(loose))
        bin.mPresenter.delete(listOf(tagged))
        // Done only when the trashcan is empty on the chain and the adapter has no rows left.
        waitFor { runBlocking { TrashcanTable.queryAll(key).isNullOrEmpty() } && bin.adapter?.itemCount == 0 }
        assertEquals(listOf("loose.txt"), runBlocking { FileTable.queryAll(key)!!.map { it.name } })
        // Purging tagged.txt also removed its link to "work".
        assertTrue(runBlocking { TaggableTable.queryAll(key).isNullOrEmpty() })
    }
}
