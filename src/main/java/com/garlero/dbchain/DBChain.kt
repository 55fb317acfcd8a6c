package com.garlero.dbchain

import android.content.Context
import com.garlero.network.NetworkLib
import kotlinx.coroutines.sync.Mutex
import okhttp3.Interceptor

/**
 * Entry point of the chain client: app code, relay base URL, chain id and the current user's key.
 */
object DBChain {
    lateinit var appCode: String
        private set
    lateinit var baseUrl: String
        private set
    lateinit var chainId: String
        private set
    private var key: DbChainKey? = null

    /** One transaction at a time, so each is signed with the account's current sequence. */
    internal val txMutex = Mutex()

    @get:JvmName("dbChainKey")
    val dbChainKey: DbChainKey
        get() = getDbChainKey()

    fun getDbChainKey(): DbChainKey = key ?: throw IllegalStateException("DBChain has no key; call withDBChainKey")

    /**
     * The system property dbchain.baseUrl, when set, replaces [baseUrl], so runs and tests can
     * point the app at a chain server on this machine.
     */
    fun init(
        context: Context, appCode: String, baseUrl: String, chainId: String, debug: Boolean,
        testTag: String, errorTag: String, httpTag: String, interceptors: List<Interceptor>
    ) {
        this.appCode = appCode
        this.baseUrl = System.getProperty("dbchain.baseUrl") ?: baseUrl
        this.chainId = chainId
        NetworkLib.init(context, this.baseUrl, debug, testTag, errorTag, httpTag, interceptors)
    }

    fun withDBChainKey(dbChainKey: DbChainKey) {
        key = dbChainKey
    }
}
