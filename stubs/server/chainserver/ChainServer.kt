// Stands in for the chain server (its HTTP relay, file store and payment oracle), which cannot be had here.
// Start: mvn -q -B test-compile exec:java@chain-server (-Dchain.port=N), or ChainServer.start() in-process.
package chainserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.bitcoinj.core.Base58
import org.bitcoinj.core.Bech32
import org.bitcoinj.core.ECKey
import org.bitcoinj.core.Sha256Hash
import org.bitcoinj.core.Utils
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.Executors

object ChainServer {
    private var server: HttpServer? = null
    private lateinit var chain: Chain

    /** Starts on 127.0.0.1 ([port] 0 = a free one) with an empty ledger; returns the base URL, ending in "/relay/". */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun start(port: Int = 0): String {
        stop()
        chain = Chain(System.getProperty("chain.id", "ytbox"), Crypto.address(Crypto.sha256("chain-server oracle".toByteArray()).copyOf(33)))
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex -> ex.use { handle(it) } }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "chain-server").apply { isDaemon = true } }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}/relay/"
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println("chain server listening on " + start(Integer.getInteger("chain.port", 0)))
        Thread.currentThread().join()
    }

    private fun handle(ex: HttpExchange) {
        val p = ex.requestURI.rawPath.removePrefix("/").removePrefix("relay/").split("/").map { URLDecoder.decode(it, "UTF-8") }
        val post = ex.requestMethod == "POST"
        val body = ex.requestBody.readBytes()
        val (status, answer) = try {
            synchronized(chain) { route(ex, p, post, body) }
        } catch (e: Exception) {
            400 to Chain.obj("error" to (e.message ?: e.javaClass.simpleName))
        }
        if (answer is ByteArray) send(ex, status, answer, "application/octet-stream")
        else send(ex, status, Crypto.gson.toJson(answer as JsonElement).toByteArray(), "application/json; charset=utf-8")
    }

    private fun route(ex: HttpExchange, p: List<String>, post: Boolean, body: ByteArray): Pair<Int, Any> {
        val c = chain
        val h = c.height.toString()
        fun at(i: Int) = p.getOrElse(i) { "" }
        fun user() = Crypto.tokenAddress(at(2))
        fun ok(result: Any?) = 200 to Chain.obj("height" to h, "result" to result)
        val unauthorized = 401 to Chain.obj("error" to "unauthorized: bad access token")
        return when {
            !post && at(0) == "auth" && at(1) == "accounts" -> 200 to c.accountJson(at(2))
            post && at(0) == "txs" && p.size == 1 -> {
                val o = JsonParser.parseString(String(body)).asJsonObject
                200 to c.broadcast(o.getAsJsonObject("tx") ?: o)
            }
            !post && at(0) == "txs" -> c.tx(at(1).uppercase())?.let { 200 to it } ?: (404 to Chain.obj("error" to "Tx: tx (${at(1)}) not found"))
            !post && at(0) == "ipfs" -> c.files[at(1)]?.let { 200 to it } ?: (404 to Chain.obj("error" to "no file ${at(1)}"))
            at(0) != "dbchain" -> 404 to Chain.obj("error" to "unknown request ${ex.requestURI.rawPath}")
            at(1) == "oracle" -> {
                val a = (if (at(2) == "payment" && at(3) == "dbcpay") Crypto.tokenAddress(at(4)) else Crypto.tokenAddress(at(3)))
                    ?: return unauthorized
                val form = String(body).split("&").filter { it.contains("=") }
                    .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
                val no = form["out_trade_no"] ?: ""
                val orderId = no.substringAfterLast("-")
                fun rows(t: String, vararg w: Pair<String, String>) = c.query(JsonArray().apply {
                    add(Chain.obj("method" to "table", "table" to t))
                    w.forEach { add(Chain.obj("method" to "where", "field" to it.first, "value" to it.second, "operator" to "=")) }
                })
                val receipt = rows("order_receipt", "orderid" to orderId).lastOrNull()
                when (at(2)) {
                    "payment" -> if (at(3) == "dbcpay") ok(Chain.obj("recipient" to c.oracle)) else {
                        // The order (and for the token branch its payment) must exist; no receipt is written: unpaid.
                        if (rows("order", "id" to orderId, "created_by" to a).size() == 0) 400 to Chain.obj("error" to "no order $no")
                        else if (form.containsKey("paymentid") && rows("payment", "id" to form["paymentid"]!!, "created_by" to a).size() == 0)
                            400 to Chain.obj("error" to "no payment ${form["paymentid"]}")
                        else ok(Chain.obj("out_trade_no" to no, "url" to ""))
                    }
                    "submit_order_status" -> ok(if (receipt == null) "unpaid" else "paid")
                    "payment_query" -> receipt?.let { ok(it) } ?: (404 to Chain.obj("error" to "order $no unpaid"))
                    else -> 404 to Chain.obj("error" to "unknown request")
                }
            }
            user() == null -> unauthorized
            !post && at(1) == "apply_app_user" -> { c.register(user()!!); ok("ok") }
            !post && at(1) == "querier" -> ok(c.query(querier(at(4))))
            !post && at(1) == "call-custom-querier" ->
                if (at(4) == "query_inherit" || at(4) == "query_database_1_vip") ok(c.query(querier(at(5))))
                else 404 to Chain.obj("error" to "unknown querier ${at(4)}")
            post && at(1) == "upload" -> {
                val bytes = Crypto.multipartFile(ex.requestHeaders.getFirst("Content-Type") ?: "", body)
                    ?: return 400 to Chain.obj("error" to "no file part")
                // The cid is the hex SHA-256 of the bytes, not an IPFS content identifier such as
                // an IPFS node returns, which is a self-describing multihash text.
                val cid = Crypto.hex(Crypto.sha256(bytes))
                c.files[cid] = bytes
                ok(cid)
            }
            else -> 404 to Chain.obj("error" to "unknown request ${ex.requestURI.rawPath}")
        }
    }

    /** base58 of the querier list's JSON; a JSON object holding the list is taken too. */
    private fun querier(b58: String): JsonArray {
        val e = JsonParser.parseString(String(Base58.decode(b58)))
        return if (e.isJsonArray) e.asJsonArray else e.asJsonObject.entrySet().first { it.value.isJsonArray }.value.asJsonArray
    }

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}

object Crypto {
    val gson = GsonBuilder().disableHtmlEscaping().serializeNulls().create()

    fun sha256(b: ByteArray): ByteArray = Sha256Hash.hash(b)
    fun hex(b: ByteArray) = Utils.HEX.encode(b)
    fun b64(s: String): ByteArray = Base64.getDecoder().decode(s.trim())

    /** bech32 "cosmos" address of RIPEMD160(SHA256(compressed public key)). */
    fun address(pub33: ByteArray): String {
        val out = ArrayList<Byte>()
        var acc = 0
        var bits = 0
        for (b in Utils.sha256hash160(pub33)) {
            acc = (acc shl 8) or (b.toInt() and 0xff); bits += 8
            while (bits >= 5) { bits -= 5; out.add(((acc shr bits) and 31).toByte()) }
        }
        if (bits > 0) out.add(((acc shl (5 - bits)) and 31).toByte())
        return Bech32.encode(Bech32.Encoding.BECH32, "cosmos", out.toByteArray())
    }

    /** secp256k1 ECDSA over SHA-256(msg); sig is 64 bytes r‖s (or DER). */
    fun verify(msg: ByteArray, sig: ByteArray, pub: ByteArray): Boolean = try {
        // A signature of any length but 64 is read as DER, whereas Tendermint's secp256k1 check
        // takes only the 64-byte r‖s form.
        val s = if (sig.size == 64) ECKey.ECDSASignature(BigInteger(1, sig.copyOf(32)), BigInteger(1, sig.copyOfRange(32, 64)))
        else ECKey.ECDSASignature.decodeFromDER(sig)
        ECKey.verify(sha256(msg), s, pub)
    } catch (e: Exception) {
        false
    }

    /** token = base58(pub33) ":" millis ":" base58(sig of the millis text), at most an hour off; gives the address. */
    fun tokenAddress(token: String): String? {
        val p = token.split(":")
        if (p.size != 3) return null
        val ts = p[1].toLongOrNull() ?: return null
        if (Math.abs(System.currentTimeMillis() - ts) > 3_600_000) return null
        return try {
            val pub = Base58.decode(p[0])
            if (verify(p[1].toByteArray(), Base58.decode(p[2]), pub)) address(pub) else null
        } catch (e: Exception) {
            null
        }
    }

    /** Keys sorted at every level, as Cosmos sign docs are. */
    fun sorted(e: JsonElement): JsonElement = when {
        e.isJsonObject -> JsonObject().apply { e.asJsonObject.entrySet().sortedBy { it.key }.forEach { add(it.key, sorted(it.value)) } }
        e.isJsonArray -> JsonArray().apply { e.asJsonArray.forEach { add(sorted(it)) } }
        else -> e
    }

    /** Bytes of the multipart part named "file". */
    fun multipartFile(contentType: String, body: ByteArray): ByteArray? {
        val boundary = ("--" + contentType.substringAfter("boundary=", "").trim('"', ' ')).toByteArray()
        var i = indexOf(body, boundary, 0)
        while (i >= 0) {
            val headEnd = indexOf(body, "\r\n\r\n".toByteArray(), i)
            if (headEnd < 0) return null
            val next = indexOf(body, "\r\n".toByteArray() + boundary, headEnd)
            if (next < 0) return null
            if (String(body, i, headEnd - i).contains("name=\"file\"")) return body.copyOfRange(headEnd + 4, next)
            i = next + 2
        }
        return null
    }

    private fun indexOf(a: ByteArray, b: ByteArray, from: Int): Int {
        outer@ for (i in from..a.size - b.size) {
            for (j in b.indices) if (a[i + j] != b[j]) continue@outer
            return i
        }
        return -1
    }
}
