/*
 * Drives the stored-file detail sheet against a chain server rule. Before every test a real upload
 * is made and its chain row becomes the FileData the sheet opens with, hosted in
 * UploadDetailActivity; process-wide Room and FileProvider state is reset first so both use this
 * test's data dir. The tests tap the sheet's buttons, wait for background work to land, and check
 * the chain tables, the Room file cache, toasts and started intents.
 */
package com.garlero.box.module.upload

import com.garlero.box.*
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import chainserver.ChainServer
import com.garlero.box.common.R
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.fragment.FileEditorBottomSheetFragment
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.ChainServerRule
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.box.funcation.dbchain.util.queryTagList
import com.garlero.box.module.upload.ui.UploadDetailActivity
import com.garlero.box.room.AppDatabase
import com.garlero.library.file.UploadFile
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A stored file opened from its detail sheet, and its memo, tags and bin move. */
@RunWith(RobolectricTestRunner::class)
class FileDetailJobTest {
    /**
     * chain.user is the key every test signs in with, uploads under and queries the tables as.
     */
    @get:Rule
    val chain = ChainServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var host: UploadDetailActivity
    private lateinit var data: FileData

    @Before
    fun storeAFile() {
        // Room's database and FileProvider's roots are kept process-wide; each test's app has its own data dir.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val key = chain.user
        Login.saveDbchainKey(key)
        // UploadModuleInit, run as the app starts, empties the encryption dir in the background.
        val end = System.currentTimeMillis() + 5_000
        // Waits at most 5 seconds for that dir to go, then carries on either way.
        while (File(app.cacheDir, "encryption_dir").exists() && System.currentTimeMillis() < end) Thread.sleep(20)
        val plain = File(app.cacheDir, "photo.png").apply { writeText("pixels") }
        // Fails unless the upload returns exactly one result; its cid is what the chain row is
        // looked up by.
        val cid = runBlocking { UploadFile.upload(app, key.privateKey32, listOf(plain.path), key.address) }!!.single().cid
        // With the plain copy gone, a downloaded file can only come from what was stored.
        plain.delete()
        val row = runBlocking { FileTable.queryByCid(key, cid) }!!
        data = FileData(row.name!!, row.size!!, cid = row.cid).apply { id = row.id; receiver = row.receiver!! }
        host = Robolectric.buildActivity(UploadDetailActivity::class.java).setup().get()
    }

    /**
     * Idling the main looper runs the show transaction, so requireView works right after.
     */
    private fun openSheet(): FileEditorBottomSheetFragment =
        FileEditorBottomSheetFragment.getInstance(data).also {
            it.show(host.supportFragmentManager, "file")
            shadowOf(Looper.getMainLooper()).idle()
        }
    @Test
    fun fileIsDownloadedOnceDecryptedCachedThenOpenedInASystemApp() {
        val sheet = openSheet()
        val download = sheet.requireView().findViewById<View>(R.id.btn_download)
        // The first tap finds no cached copy: it shows the start-download toast and writes the
        // decrypted file under download_dir, recording its path by cid, but opens nothing.
        click(download)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.common_file_not_extends_start_download), ShadowToast.getTextOfLatestToast())
        val dao = AppDatabase.getInstance(app).getFileDao()
        waitFor { dao.queryPathByFile(data.cid!!) != null }
        val cached = dao.queryPathByFile(data.cid!!)!!
        assertEquals("pixels", File(cached.path).readText())
        assertTrue(cached.path.endsWith("/download_dir/photo.png"))
        assertNull(shadowOf(app).nextStartedActivity)

        // With the server stopped, the second tap can only work from the cached copy; it opens a
        // view intent for image content through the app's FileProvider and stamps the open time.
        ChainServer.stop()
        click(download)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("image/*", open.type)
        assertEquals("com.yitaixiang.app.prod.FileProvider", open.data!!.authority)
        assertTrue(dao.queryPathByFile(data.cid!!)!!.lastOpenTime.isNotEmpty())
    }

    @Test
    fun aSheetClosedBeforeItShowsTheOpenTimeLeavesNoCrash() {
        val crashes = mutableListOf<Throwable>()
        val appHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions on any thread go to this handler instead of the app's, so they can be
        // counted; the finally restores the app's handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            val sheet = FileEditorBottomSheetFragment.getInstance(data)
            sheet.show(host.supportFragmentManager, "file")
            // Show and dismiss each run their transactions at once, so the sheet is gone before
            // its background lookup can answer.
            host.supportFragmentManager.executePendingTransactions()
            sheet.dismiss()
            host.supportFragmentManager.executePendingTransactions()
            // The sheet's open-time lookup runs in the background: it has its time to fail.
            val end = System.currentTimeMillis() + 2_000
            // Stops at the first crash or after 2 seconds, so a crash later than that passes
            // unseen.
            waitFor { crashes.isNotEmpty() || System.currentTimeMillis() > end }
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(appHandler)
        }
    }

    @Test
    fun memoAndTagsAreSavedAndTheFileCanBeMovedToTheBin() {
        val key = chain.user
        assertTrue(runBlocking { TagTable.insert(key, TagTable("work")) })
        var sheet = openSheet()
        // Both the visibility and the recycle texts must be on the sheet.
        listOf(R.string.common_visible, R.string.editor_recycle).forEach { assertTrue(find(sheet.requireView(), app.getString(it)) != null) }
        sheet.requireView().findViewById<EditText>(R.id.et_remark).setText("for the tax office")
        click(sheet.requireView().findViewById(R.id.btn_save))
        // Saving closes the sheet; the memo is then read back from the file's chain row.
        waitFor { !sheet.isAdded }
        assertEquals("for the tax office", runBlocking { FileTable.queryAll(key) }!!.single().memo)

        sheet = openSheet()
        click(sheet.requireView().findViewById(R.id.le_go_manager_Lable))
        // The tag picker is a separate fragment found by its tag; its rows load in the background,
        // hence the wait for the work row.
        val labels = host.supportFragmentManager.findFragmentByTag("bottomFragmentDialog_lable")!!
        waitFor { find(labels.requireView(), "work") != null }
        click(rowOf(labels.requireView(), "work"))
        click(labels.requireView().findViewById(R.id.tv_save))
        // The sheet's label list fills once the picker saves, and the chain links the tag to the
        // file by its id.
        waitFor { sheet.labelList.isNotEmpty() }
        assertEquals(listOf("work"), runBlocking { queryTagList(key, FileTable.queryAll(key)!!.single().id, FileTable.tableName) }.map { it.name })

        click(sheet.requireView().findViewById(R.id.view_delete))
        // The bin move asks for confirmation in a dialog; confirming closes the sheet and puts the
        // file's id in the trashcan table.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        waitFor { !sheet.isAdded }
        assertEquals(listOf(data.id), runBlocking { TrashcanTable.queryAll(key) }!!.map { it.trashableid })
    }
}
