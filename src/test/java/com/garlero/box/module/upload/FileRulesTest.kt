/*
 * Checks the rules behind the file jobs against a chain server rule: the 200 MiB upload limit, the
 * MIME type a file is opened with, when a Room cache row is used, that two overlapping fetches of
 * one cid download once, and that a file decrypts only with the key it was encrypted with. Tests
 * that use Room or FileProvider clear that process-wide state first, so they work on this test's
 * data dir.
 */
package com.garlero.box.module.upload

import androidx.core.content.FileProvider
import com.garlero.box.common.model.checkSupportUpload
import com.garlero.box.common.persenter.FilePresenter
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.openSystemActivityForFileType
import com.garlero.box.funcation.dbchain.ChainServerRule
import com.garlero.box.module.upload.ui.UploadDetailActivity
import com.garlero.box.room.AppDatabase
import com.garlero.dbchain.MnemonicClient
import com.garlero.library.file.util.AESFileUtil
import com.garlero.box.common.storage.Encryption
import com.garlero.box.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.RandomAccessFile
import com.garlero.box.room.file.File as CachedFile

/** The rules the file jobs rest on: the size limit, the type a file opens as, the cache, the decrypt. */
@RunWith(RobolectricTestRunner::class)
class FileRulesTest {
    @get:Rule
    val chain = ChainServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Makes a file of exactly length bytes by setting its length, with no content written.
     */
    private fun sized(name: String, length: Long) = File(app.filesDir, name).also { f -> RandomAccessFile(f, "rw").use { it.setLength(length) } }

    @Test
    fun uploadsUpToTwoHundredMegabytesPassAndMissingPathsAreNotCounted() {
        // 200 × 1024 × 1024 = 209,715,200 bytes: a file of exactly that size passes beside a path
        // that does not exist, while one byte more fails even next to a 1-byte file.
        val limit = 200L * 1024 * 1024
        assertTrue(checkSupportUpload(listOf(sized("at.bin", limit).path, File(app.filesDir, "gone.bin").path)))
        assertFalse(checkSupportUpload(listOf(sized("small.bin", 1).path, sized("over.bin", limit + 1).path)))
        app.filesDir.listFiles()!!.forEach { it.delete() }
    }

    @Test
    fun filesOpenInTheSystemAppForTheirTypeAndAnythingElseAsText() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // FileProvider's root cache was cleared just above, so the content URIs built here point
        // into this test's data dir.
        val screen = Robolectric.buildActivity(UploadDetailActivity::class.java).setup().get()
        // The upper-case JPG still opens as image, while a PDF and a name with no extension both
        // open as text.
        val types = listOf("a.JPG", "b.mp4", "c.mp3", "d.pdf", "e").map {
            screen.openSystemActivityForFileType(sized(it, 1))
            shadowOf(screen).nextStartedActivity.type
        }
        assertEquals(listOf("image/*", "video/*", "audio/*", "text/*", "text/*"), types)
    }

    private fun getFile(cid: String): CachedFile {
        var got: CachedFile? = null
        // Runs getFile on the IO dispatcher and polls until it has answered.
        GlobalScope.launch(Dispatchers.IO) { got = FilePresenter.getFile(app, "x.txt", cid, chain.user) }
        waitFor { got != null }
        return got!!
    }

    @Test
    fun aCachedCopyIsUsedOnlyWhileItsFileExists() {
        // Room's database is a process-wide singleton; each test's app has its own data dir.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val dao = AppDatabase.getInstance(app).getFileDao()
        val copy = File(app.filesDir, "x.txt").apply { writeText("cached") }
        // A Room row for the cid that points at an existing file makes getFile answer with that
        // file's path.
        dao.insert(CachedFile(name = "x.txt", path = copy.path, cid = "cid-on-device"))
        assertEquals(copy.path, getFile("cid-on-device").path)

        // Once the file is deleted, getFile answers download_complete instead of the stale path,
        // and the cid's row is gone.
        copy.delete()
        assertEquals("download_complete", getFile("cid-on-device").result)
        assertNull(dao.queryPathByFile("cid-on-device"))
    }

    @Test
    fun aFileTappedAgainWhileItDownloadsIsFetchedOnce() {
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Synchronized, as the two IO coroutines add to it at the same time.
        val results = java.util.Collections.synchronizedList(mutableListOf<String>())
        repeat(2) { GlobalScope.launch(Dispatchers.IO) { results += FilePresenter.getFile(app, "y.txt", "cid-twice", chain.user).result } }
        // Both taps are checked before the main thread shows the download toast.
        Thread.sleep(500)
        waitFor { results.size == 2 }
        // Exactly one of the two overlapping calls answers DOWNLOAD_ING.
        assertEquals(1, results.count { it == FilePresenter.DOWNLOAD_ING })
    }

    @Test
    fun aDownloadedFileDecryptsOnlyWithTheUploadersKey() {
        Login.saveDbchainKey(chain.user)
        // UploadModuleInit, run as the app starts, empties the encryption dir in the background.
        val end = System.currentTimeMillis() + 5_000
        while (File(app.cacheDir, "encryption_dir").exists() && System.currentTimeMillis() < end) Thread.sleep(20)
        val plain = File(app.filesDir, "note.txt").apply { writeText("only mine") }
        // Encrypts with the signed-in user's 32-byte key; the output is named after the input with
        // .aes added.
        val encrypted = runBlocking { AESFileUtil.encryptFile(plain.path, chain.user.privateKey32) }
        assertTrue(encrypted.name.endsWith("note.txt.aes"))
        val out = File(app.filesDir, "out.txt").path
        assertEquals("only mine", AESFileUtil.decryptFile(encrypted.path, out, chain.user.privateKey32).readText())
        val other = MnemonicClient.generateMnemonic().privateKey32
        // A fresh mnemonic's key either makes decrypt throw, which runCatching turns into null, or
        // yields other bytes; both pass.
        assertNotEquals("only mine", runCatching { AESFileUtil.decryptFile(encrypted.path, out, other).readText() }.getOrNull())
    }
}
