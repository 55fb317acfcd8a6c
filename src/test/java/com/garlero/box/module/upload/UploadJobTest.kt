/*
 * Runs the upload screen end to end against a chain server rule. The screen is opened through its
 * ARouter route with the picked files as JSON, its upload button is clicked, and the results are
 * read from the file table, the bytes the chain server stored, the fileUploadChange LiveData and
 * the latest toast. A batch holding any file over 200 MiB is refused whole.
 */
package com.garlero.box.module.upload

import com.garlero.box.*
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.model.EXTRA_VALUE_TYPE_DOCUMENT
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.ChainServerRule
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.module.upload.ui.UploadDetailActivity
import com.garlero.library.file.util.AESFileUtil
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.io.RandomAccessFile
import java.net.URL

/** Files picked for the upload screen are encrypted, uploaded and recorded, and home is told. */
@RunWith(RobolectricTestRunner::class)
class UploadJobTest {
    @get:Rule
    val chain = ChainServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /** The upload screen as the Main "+" menu opens it through its route, with [files] picked. */
    private fun openUploadScreen(vararg files: File): UploadDetailActivity {
        Login.saveDbchainKey(chain.user)
        // Each pick carries its name, a size text such as "17 B" for the 17-byte report, and its
        // path.
        val picked = files.map { FileData(it.name, "${it.length()} B", absolutePath = it.path) }
        ARouter.getInstance().build("/upload/defail")
            .withString("upload_detail_file_list", Gson().toJson(picked))
            .withString("upload_detail_file_type_flag", EXTRA_VALUE_TYPE_DOCUMENT)
            .navigation()
        // ARouter starts the activity through the app, so the shadow catches its intent with the
        // route's extras, and the screen is built from that intent.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(UploadDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun pickedFileIsEncryptedUploadedRecordedAndHomeRefreshed() {
        val plain = File(app.filesDir, "report.pdf").apply { writeText("quarterly numbers") }
        val screen = openUploadScreen(plain)
        var refreshes = 0
        CommonLivaDataable.fileUploadChange.observeForever { refreshes++ }
        shadowOf(Looper.getMainLooper()).idle()
        // Counts from after the idle, so a value the LiveData already held and delivered on
        // observing is not taken for a new refresh.
        val before = refreshes

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        screen.findViewById<android.view.View>(R.id.btn_upload).performClick()
        waitFor { screen.isFinishing }

        assertTrue(screen.isFinishing)
        assertTrue(refreshes > before)
        val key = chain.user
        val row = runBlocking { FileTable.queryAll(key) }!!.single()
        assertEquals(listOf("report.pdf", key.address), listOf(row.name, row.receiver))
        // Fetches the bytes the chain server stored under the row's cid: they must not hold the
        // plain text, yet they decrypt to it with the user's key.
        val stored = URL(System.getProperty("dbchain.baseUrl") + "ipfs/" + row.cid).readBytes()
        assertFalse(String(stored).contains("quarterly numbers"))
        val enc = File(app.cacheDir, "stored.aes").apply { writeBytes(stored) }
        val out = AESFileUtil.decryptFile(enc.path, File(app.cacheDir, "out.pdf").path, key.privateKey32)
        assertEquals("quarterly numbers", out.readText())
    }

    @Test
    fun fileOverTwoHundredMegabytesIsRefusedAndNothingIsSent() {
        val small = File(app.filesDir, "a.txt").apply { writeText("a") }
        val big = File(app.filesDir, "film.mp4")
        RandomAccessFile(big, "rw").use { it.setLength(200L * 1024 * 1024 + 1) }
        // One file over the limit, 209,715,201 bytes, refuses the whole batch: the size toast
        // shows, the screen stays open and no row is written, not even for the small file.
        val screen = openUploadScreen(small, big)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        screen.findViewById<android.view.View>(R.id.btn_upload).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("请上传200MB以内文件", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        assertTrue(runBlocking { FileTable.queryAll(chain.user) }.isNullOrEmpty())
        big.delete()
    }
}
