// Stands in for the chain server (its ledger): accounts, table rows, transactions, chain functions and
// files, kept in memory. Written from the client code and shared/notes/server.md, not from the real server.
package chainserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.math.BigDecimal
import java.time.Instant

class Chain(val chainId: String, val oracle: String) {
    class Account(val number: Int, var sequence: Int = 0, var coins: Long = 0)
    class Row(val fields: LinkedHashMap<String, String>, var frozen: Boolean = false)
    class Failure(msg: String) : Exception(msg)

    val accounts = HashMap<String, Account>()
    private val tables = HashMap<String, MutableList<Row>>()
    private val txs = HashMap<String, JsonObject>()
    private val functions = HashMap<String, Pair<String, String>>()
    val files = HashMap<String, ByteArray>()
    var height = 0L
    private val undo = ArrayList<() -> Unit>()

    init {
        insert(oracle, "version", json(mapOf("os" to "android", "current_version" to "1.0.3", "least_usable_version" to "1.0.0")))
        undo.clear()
    }

    /** Creates and funds the account on its first registration; later calls leave it as it is. */
    fun register(address: String) {
        accounts.getOrPut(address) { Account(accounts.size + 1, coins = FAUCET) }
    }

    fun accountJson(address: String): JsonObject {
        val a = accounts[address]
        val coins = JsonArray()
        if (a != null) coins.add(obj("denom" to "dbctoken", "amount" to a.coins.toString()))
        val value = JsonObject().apply {
            addProperty("account_number", a?.number ?: 0); addProperty("address", address)
            add("coins", coins); add("public_key", null); addProperty("sequence", a?.sequence ?: 0)
        }
        return obj("height" to height.toString(), "result" to obj("type" to "cosmos-sdk/Account", "value" to value))
    }

    fun tx(hash: String): JsonObject? = txs[hash]

    /** Checks the signature, then applies the messages in order, all or none. An identical tx answers its stored result. */
    fun broadcast(tx: JsonObject): JsonObject {
        // The hash is uppercase hex SHA-256 of the tx's JSON text as Gson writes it, whereas the
        // Cosmos SDK hashes the encoded tx bytes, so these hashes differ from a real chain's.
        val hash = Crypto.hex(Crypto.sha256(Crypto.gson.toJson(tx).toByteArray())).uppercase()
        // A repeated tx gets its stored response back, with nothing applied again and no new
        // height, unlike a Cosmos SDK node, which rejects a tx it has already seen.
        txs[hash]?.let { return it }
        val msgs = tx.getAsJsonArray("msg") ?: JsonArray()
        var code = 0
        val raw = try {
            val owner = checkSignature(tx, msgs)
            val logs = JsonArray()
            msgs.forEachIndexed { i, m ->
                try {
                    logs.add(obj("msg_index" to i, "log" to "", "events" to JsonArray().apply {
                        add(obj("type" to "message", "attributes" to JsonArray().apply {
                            add(obj("key" to "action", "value" to apply(owner, m.asJsonObject)))
                        }))
                    }))
                } catch (e: Exception) {
                    throw Failure("failed to execute message; message index: $i: ${e.message}")
                }
            }
            undo.clear()
            Crypto.gson.toJson(logs)
        } catch (e: Exception) {
            undo.asReversed().forEach { it() }
            undo.clear()
            code = if (e.message?.startsWith("signature") == true) 4 else 1
            e.message ?: "failed: ${e.javaClass.simpleName}"
        }
        // Every broadcast, failed ones too, gets a height of its own, and gas_used below is a flat
        // 1000 per message rather than metered as in the Cosmos SDK.
        height++
        val resp = obj(
            "height" to height.toString(), "txhash" to hash, "code" to code, "raw_log" to raw,
            "logs" to if (code == 0) JsonParser.parseString(raw) else JsonArray(),
            "gas_wanted" to (tx.getAsJsonObject("fee")?.get("gas")?.asString ?: "0"),
            "gas_used" to (if (code == 0) msgs.size() * 1000 else 0).toString(),
            "tx" to obj("type" to "cosmos-sdk/StdTx", "value" to tx), "timestamp" to Instant.now().toString()
        )
        txs[hash] = resp
        return resp
    }

    /** The first signature must verify over the sign doc, keys sorted or as sent, with the stored account_number and a recent sequence. */
    private fun checkSignature(tx: JsonObject, msgs: JsonArray): String {
        val sig = tx.getAsJsonArray("signatures")?.firstOrNull()?.asJsonObject
            ?: throw Failure("signature verification failed; no signatures")
        val pub = Crypto.b64(sig.getAsJsonObject("pub_key").get("value").asString)
        val address = Crypto.address(pub)
        for (m in msgs) {
            val owner = m.asJsonObject.getAsJsonObject("value")?.get("owner")
            if (owner != null && owner.asString != address) throw Failure("unauthorized: failed, owner ${owner.asString} is not the signer $address")
        }
        val account = accounts[address] ?: throw Failure("failed: account $address does not exist")
        val signature = Crypto.b64(sig.get("signature").asString)
        // This accepts the stored sequence or any of the four below it, with sign doc keys either
        // sorted or as sent, where the Cosmos SDK verifies only the sorted doc at exactly the
        // current sequence; a match raises the stored sequence by one, whichever sequence matched.
        for (seq in account.sequence downTo maxOf(0, account.sequence - 4)) {
            val doc = JsonObject().apply {
                addProperty("account_number", account.number.toString()); addProperty("chain_id", chainId)
                add("fee", tx.get("fee") ?: JsonObject()); addProperty("memo", tx.get("memo")?.asString ?: "")
                add("msgs", msgs); addProperty("sequence", seq.toString())
            }
            for (d in listOf(doc, Crypto.sorted(doc))) {
                if (Crypto.verify(Crypto.gson.toJson(d).toByteArray(), signature, pub)) {
                    account.sequence++
                    return address
                }
            }
        }
        throw Failure("signature verification failed; verify correct account number (${account.number}), sequence (${account.sequence}) and chain-id ($chainId)")
    }

    private fun apply(owner: String, m: JsonObject): String {
        val type = m.get("type")?.asString ?: ""
        val v = m.getAsJsonObject("value") ?: throw Failure("message without value")
        return when {
            type.contains("AddFunction") || v.has("body") -> {
                val key = v.get("function_name").asString
                val old = functions.put(key, v.get("description")?.asString.orEmpty() to v.get("body").asString)
                undo.add { if (old == null) functions.remove(key) else functions[key] = old }
                "add_function"
            }
            type.contains("CallFunction") || v.has("argument") -> {
                val args = decode(v.get("argument").asString).asJsonArray.map { if (it.isJsonNull) "" else it.asString }
                call(owner, v.get("function_name").asString, args)
                "call_function"
            }
            type.contains("Insert") || v.has("fields") -> {
                insert(owner, v.get("table_name").asString, decode(v.get("fields").asString))
                "insert_row"
            }
            type.contains("Freeze") || v.has("id") -> {
                freeze(owner, v.get("table_name").asString, v.get("id").asString)
                "freeze_row"
            }
            else -> throw Failure("unknown message type $type")
        }
    }

    /** fields/argument: plain JSON, or base64 of it. */
    private fun decode(s: String): JsonElement =
        JsonParser.parseString(if (s.trim().startsWith("{") || s.trim().startsWith("[")) s else String(Crypto.b64(s)))

    /** Inserts a row given as a JSON object or as a positional JSON array (column order of [SCHEMA]); returns its id. */
    fun insert(owner: String, table: String, value: JsonElement, fk: Pair<String, String>? = null): String {
        if (table.isBlank()) throw Failure("empty table name")
        val rows = tables.getOrPut(table) { ArrayList() }
        val id = (rows.size + 1).toString()
        val row = linkedMapOf("id" to id, "created_at" to System.currentTimeMillis().toString(), "created_by" to owner)
        if (value.isJsonArray) {
            val cols = SCHEMA[table] ?: throw Failure("no column order known for positional values of table $table")
            val vals = value.asJsonArray
            if (vals.size() > cols.size) throw Failure("table $table has ${cols.size} columns, got ${vals.size()} values")
            cols.forEachIndexed { i, c -> row[c] = if (i < vals.size()) str(vals[i]) else "" }
        } else {
            value.asJsonObject.entrySet().forEach { (k, v) -> if (k !in row) row[k] = str(v) }
            SCHEMA[table]?.forEach { row.putIfAbsent(it, "") }
        }
        fk?.let { row[it.first] = it.second }
        if (table == "payment" && row["token_name"] == "dbctoken") {
            pay(owner, row["recipient"] ?: "", row["amount"]?.toLongOrNull() ?: throw Failure("payment amount is not a number"))
        }
        rows.add(Row(row))
        undo.add { rows.removeAt(rows.size - 1) }
        return id
    }

    private fun pay(from: String, to: String, amount: Long) {
        val a = accounts[from]
        if (amount < 0 || a == null || a.coins < amount) throw Failure("failed: insufficient funds")
        val b = accounts.getOrPut(to) { Account(accounts.size + 1) }
        a.coins -= amount; b.coins += amount
        undo.add { a.coins += amount; b.coins -= amount }
    }

    /** Freezes one's own row; a missing or already frozen id is left alone. */
    fun freeze(owner: String, table: String, id: String) {
        val row = tables[table]?.getOrNull((id.toIntOrNull() ?: 0) - 1) ?: return
        if (row.frozen) return
        if (row.fields["created_by"] != owner) throw Failure("failed: row $table/$id belongs to ${row.fields["created_by"]}")
        row.frozen = true
        undo.add { row.frozen = false }
    }

    private fun call(owner: String, name: String, a: List<String>) {
        when (name) {
            "function_name_insert_mult" -> groups(a, 0) { t, v -> insert(owner, t, parse(v)) }
            "function_name_freeze_mult" -> groups(a, 0) { t, id -> freeze(owner, t, id) }
            "function_name_insert_relation" -> {
                val fid = insert(owner, a[0], parse(a[1]))
                insert(owner, a[2], parse(a[3]), a[4] to fid)
            }
            "function_name_insert_relation_mult" -> insertRelationMult(owner, a, 0)
            "function_name_update" -> {
                insert(owner, a[0], parse(a[2]))
                freeze(owner, a[0], a[1])
            }
            "function_name_update_relation" -> {
                relationDelete(owner, a[0])
                insertRelationMult(owner, a, 1)
            }
            "function_name_freeze_relation" -> relationDelete(owner, a[0])
            else -> throw Failure(if (name in functions) "function $name has no native effect here" else "function $name not found")
        }
    }

    private fun parse(v: String): JsonElement = JsonParser.parseString(v)

    /** [table, value, tableName__B, foreignKeyName__fk, values..., tableName__C, ...] from index [from]. */
    private fun insertRelationMult(owner: String, a: List<String>, from: Int) {
        val fid = insert(owner, a[from], parse(a[from + 1]))
        var fk: String? = null
        groups(a.subList(from + 2, a.size), 0) { t, v ->
            if (v.startsWith(FK)) fk = v.removePrefix(FK)
            else insert(owner, t, parse(v), (fk ?: throw Failure("no foreign key for table $t")) to fid)
        }
    }

    /** Walks "tableName__t", items..., calling [f] with the current table; a first bare item names the table. */
    private fun groups(a: List<String>, from: Int, f: (String, String) -> Unit) {
        var table: String? = null
        for (x in a.drop(from)) {
            when {
                x.startsWith(TABLE) -> table = x.removePrefix(TABLE)
                table == null -> table = x
                else -> f(table, x)
            }
        }
    }

    /** "master,id,tableName__S,foreignKeyName__k1[,foreignKeyName__k2],...": freezes the master row and its slaves. */
    private fun relationDelete(owner: String, spec: String) {
        val p = spec.split(",").map { it.trim() }
        if (p.size < 2) throw Failure("bad relation $spec")
        val (master, id) = p
        freeze(owner, master, id)
        val slaves = ArrayList<Pair<String, MutableList<String>>>()
        for (x in p.drop(2)) {
            if (x.startsWith(TABLE)) slaves.add(x.removePrefix(TABLE) to ArrayList())
            else if (x.startsWith(FK) && slaves.isNotEmpty()) slaves.last().second.add(x.removePrefix(FK))
            else throw Failure("bad relation $spec")
        }
        for ((t, keys) in slaves) {
            val match: (Map<String, String>) -> Boolean = when (keys.size) {
                1 -> { r -> r[keys[0]] == id }
                2 -> { r -> r[keys[0]] == master && r[keys[1]] == id }
                else -> throw Failure("bad relation $spec")
            }
            tables[t]?.filter { !it.frozen && match(it.fields) }?.forEach { freeze(owner, t, it.fields["id"]!!) }
        }
    }

    /** Runs a querier list: table, where/equal and find filter; then last; then select. Rows in ascending id order. */
    fun query(q: JsonArray): JsonArray {
        var table: String? = null
        var last = false
        var first = false
        var select: List<String>? = null
        val filters = ArrayList<(Map<String, String>) -> Boolean>()
        for (e in q) {
            val o = e.asJsonObject
            when (o.get("method")?.asString) {
                "table" -> table = o.get("table").asString
                "where", "equal" -> {
                    val f = o.get("field").asString
                    val v = o.get("value")?.takeIf { !it.isJsonNull }?.asString ?: ""
                    val op = o.get("operator")?.takeIf { !it.isJsonNull }?.asString ?: "="
                    filters.add { r -> compare(r[f] ?: "", op, v) }
                }
                "find" -> { val id = o.get("id").asString; filters.add { r -> r["id"] == id } }
                "last" -> last = true
                "first" -> first = true
                "select" -> select = o.get("fields").asString.split(",").map { it.trim() }
                else -> throw Failure("unknown querier method ${o.get("method")}")
            }
        }
        var rows = tables[table ?: throw Failure("no table in query")].orEmpty()
            .filter { r -> !r.frozen && filters.all { it(r.fields) } }.map { it.fields }
        if (last) rows = rows.takeLast(1)
        if (first) rows = rows.take(1)
        val out = JsonArray()
        rows.forEach { r ->
            out.add(JsonObject().apply { r.forEach { (k, v) -> if (select == null || k in select!!) addProperty(k, v) } })
        }
        return out
    }

    private fun compare(a: String, op: String, b: String): Boolean {
        val x = a.toBigDecimalOrNull()
        val y = b.toBigDecimalOrNull()
        val c = if (x != null && y != null) x.compareTo(y) else a.compareTo(b)
        return when (op) {
            "=", "==" -> c == 0
            "!=", "<>" -> c != 0
            "<" -> c < 0
            "<=" -> c <= 0
            ">" -> c > 0
            ">=" -> c >= 0
            else -> throw Failure("unknown operator $op")
        }
    }

    private fun String.toBigDecimalOrNull() = try { BigDecimal(this) } catch (e: NumberFormatException) { null }

    companion object {
        /** Less than the cheapest VIP plan (88), so buying VIP cannot be paid from the gift. */
        const val FAUCET = 50L
        const val TABLE = "tableName__"
        const val FK = "foreignKeyName__"

        /** Column order for positional row values (the field2String lists of the app's *TableFunction classes). */
        val SCHEMA = mapOf(
            "online_account" to listOf("url", "accountid", "password", "memo", "origin_time", "title", "receiver"),
            "bank_card" to listOf("bank_name", "card_type", "number", "effective_date", "expiration_date", "holder_name",
                "mobile", "password", "memo", "origin_time", "receiver"),
            "blockchain" to listOf("title", "url", "accountid", "password", "mnemonic", "private_key", "public_key",
                "address", "memo", "origin_time", "receiver"),
            "file" to listOf("name", "cid", "size", "memo", "receiver"),
            "filable" to listOf("filabletype", "filableid", "file_id"),
            "taggable" to listOf("taggabletype", "taggableid", "tag_id"),
            "datable" to listOf("databletype", "datable_originid", "datable_receiveid"),
            "tag" to listOf("name", "memo"),
            "trashcan" to listOf("trashabletype", "trashableid"),
            "inherit" to listOf("name", "state", "from_address", "receive_address", "receive_nikename", "receive_time", "memo"),
            "inheritable" to listOf("inheritabletype", "inheritableid", "data", "from_encrypt_key", "receive_encrypt_key"),
            "order_receipt" to listOf("appcode", "owner", "orderid", "amount", "expiration_date", "vendor", "vendor_payment_no"),
        )

        fun str(v: JsonElement?): String = when {
            v == null || v.isJsonNull -> ""
            v.isJsonPrimitive -> v.asString
            else -> v.toString()
        }

        fun obj(vararg p: Pair<String, Any?>) = JsonObject().apply {
            p.forEach { (k, v) ->
                when (v) {
                    is JsonElement -> add(k, v)
                    is Number -> addProperty(k, v)
                    null -> add(k, null)
                    else -> addProperty(k, v.toString())
                }
            }
        }

        fun json(m: Map<String, String>) = JsonObject().apply { m.forEach { (k, v) -> addProperty(k, v) } }
    }
}
