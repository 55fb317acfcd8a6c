/*
 * Runs the chain client library against ChainServer in the same process. Before each test the
 * server starts and its URL goes into the dbchain.baseUrl system property. DBChain is then
 * initialised, given a freshly generated key, and that key is registered as an app user. After
 * each test the server stops and the property is cleared. The tests insert, query and freeze rows,
 * call a chain function, send a batch, and round-trip an encrypted file through upload and
 * download.
 */
package com.garlero.dbchain

import chainserver.ChainServer
import com.garlero.dbchain.bean.result.DBChainListResult
import com.garlero.dbchain.util.encrypt.AESUtil
import com.garlero.library.file.FileOperation
import com.garlero.library.file.util.AESFileUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlin.random.Random

/** The chain client library against the stand-in chain server, in process. */
@RunWith(RobolectricTestRunner::class)
class ChainClientServerTest {
    private lateinit var url: String

    @Before
    fun setUp() = runBlocking {
        url = ChainServer.start()
        // DBChain.init below is handed a relay URL, yet registerFundsTheUserOnTheOverriddenRelay
        // expects DBChain.baseUrl to equal this server's URL, so this property decides where
        // requests go.
        System.setProperty("dbchain.baseUrl", url)
        DBChain.init(
            RuntimeEnvironment.getApplication(), "YOUR_APP_CODE", "https://chain.relay.example/relay/", "ytbox",
            false, "test", "error", "http", emptyList()
        )
        // A new key for each test means the created_by filter in tag only matches rows this test
        // made.
        DBChain.withDBChainKey(MnemonicClient.generateMnemonic())
        assertTrue(requestAppUser().isSuccess)
    }

    @After
    fun tearDown() {
        ChainServer.stop()
        System.clearProperty("dbchain.baseUrl")
    }

    /**
     * querier returns the raw JSON content; it is parsed as a DBChainListResult of string maps,
     * and only its result list is kept.
     */
    private suspend fun rows(q: QueriedArray): List<Map<String, String>> =
        Gson().fromJson<DBChainListResult<Map<String, String>>>(
            querier(q).content, object : TypeToken<DBChainListResult<Map<String, String>>>() {}.type
        ).result

    private fun tag(name: String) = QueriedArray(tableName = "tag").findEqual("name", name).findCreatedBy(DBChain.dbChainKey.address)

    @Test
    fun registerFundsTheUserOnTheOverriddenRelay() = runBlocking {
        assertEquals(url, DBChain.baseUrl)
        assertEquals(50, getToken(DBChain.dbChainKey.address))
    }

    @Test
    fun insertedRowIsQueriedBackAndGoneOnceFrozen() = runBlocking {
        assertTrue(insertRow("tag", mapOf("name" to "honest", "memo" to null)))
        val row = rows(tag("honest").findLast()).single()
        assertEquals(DBChain.dbChainKey.address, row["created_by"])
        // The memo inserted as null comes back as an empty string.
        assertEquals("", row["memo"])

        // Once frozen, the row no longer shows up in queries.
        assertTrue(freezeRow("tag", row["id"]!!))
        assertTrue(rows(tag("honest")).isEmpty())
    }

    @Test
    fun functionCallInsertsTheRowAndItsRelation() = runBlocking {
        // The last string, tag_id, names the taggable column that ends up holding the new tag's
        // id, as the link lookup below shows.
        val argument = Gson().toJson(listOf("tag", "[\"work\",\"m\"]", "taggable", "[\"file\",\"7\",\"\"]", "tag_id"))
        assertTrue(callFunction("function_name_insert_relation", argument))
        val tagId = rows(tag("work")).single()["id"]
        val link = rows(QueriedArray(tableName = "taggable").findEqual("tag_id", tagId)).single()
        assertEquals("7", link["taggableid"])
    }

    @Test
    fun batchWithOneFailingMessageLeavesNothing() = runBlocking {
        val batch = newMessageList().apply {
            add(createInsertMessage("tag", mapOf("name" to "batch")))
            add(createCallFunctionMessage("no_such_function", "[]"))
        }
        // One failing message fails the whole batch, and its insert is not kept; an empty batch
        // succeeds.
        assertFalse(batch.handleBatchMessage())
        assertTrue(rows(tag("batch")).isEmpty())
        assertTrue(handleBatchMessage(newMessageList()))
    }

    @Test
    fun uploadedFileDownloadsBackEqualAfterAesRoundTrip() = runBlocking {
        val dir = createTempDir()
        val plain = Random.nextBytes(100_000)
        val source = File(dir, "photo.jpg").apply { writeBytes(plain) }
        val key = AESUtil.secretKey!!
        val encrypted = AESUtil.encryptFile(key, source.path, File(dir, "enc/photo.jpg").path)

        val cid = FileOperation.uploadList(createAccessToken(), listOf(encrypted)).single().cid
        var saved: String? = null
        // saved is read right after this call, so the test needs downloadFile to call onSuccess
        // before it returns; otherwise saved!! throws.
        FileOperation.downloadFile("ipfs/$cid", File(dir, "down/photo.jpg.aes").path, object : FileOperation.DownloadListener {
            override fun onSuccess(path: String) { saved = path }
        })
        val decrypted = AESFileUtil.decryptFile(saved!!, File(dir, "photo.out.jpg").path, key)
        assertArrayEquals(plain, decrypted.readBytes())
        // The trailing Unit makes runBlocking, and so the test method, return Unit rather than
        // deleteRecursively's Boolean, since JUnit runs only void test methods.
        dir.deleteRecursively(); Unit
    }
}
