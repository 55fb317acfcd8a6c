package com.garlero.box.funcation.dbchain

import com.garlero.box.*
import chainserver.ChainServer
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.querier
import kotlinx.coroutines.runBlocking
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
    fun signIn(): DbChainKey = registered()

    /** The raw rows of [table] as the chain keeps them. */
    fun raw(table: String): String = runBlocking { querier(QueriedArray(tableName = table)).content!! }
}
