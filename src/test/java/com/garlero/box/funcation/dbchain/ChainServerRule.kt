package com.garlero.box.funcation.dbchain

import chainserver.ChainServer
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.MnemonicClient
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.querier
import com.garlero.dbchain.requestAppUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment

/** The stand-in chain server in process, and a registered user signed in on it. */
class ChainServerRule : ExternalResource() {
    lateinit var user: DbChainKey

    override fun before() {
        System.setProperty("dbchain.baseUrl", ChainServer.start())
        DBChain.init(
            RuntimeEnvironment.getApplication(), "YOUR_APP_CODE", "https://chain.relay.example/relay/", "ytbox",
            false, "test", "error", "http", emptyList()
        )
        user = signIn()
    }

    override fun after() {
        ChainServer.stop()
        System.clearProperty("dbchain.baseUrl")
    }

    /** A new registered user, now the current key. */
    fun signIn(): DbChainKey = MnemonicClient.generateMnemonic().also {
        DBChain.withDBChainKey(it)
        assertTrue(runBlocking { requestAppUser() }.isSuccess)
    }

    /** The raw rows of [table] as the chain keeps them. */
    fun raw(table: String): String = runBlocking { querier(QueriedArray(tableName = table)).content!! }
}
