/*
 * Checks the vault table helpers directly, with coroutines under Robolectric, against the chain
 * server that ChainServerRule starts for each test. Each test takes chain.user as its key and
 * writes rows through the table helpers. It then reads back either the raw stored text or what the
 * query helpers decode. One test covers encryption at rest across three tables. One covers tag
 * links made through TaggableTableExt and found through queryTagList. One covers
 * BankcardTableFunction's insert and update followed by BankCard.freeze, and what happens to a
 * card's file links.
 */
package com.garlero.box.funcation.dbchain

import com.garlero.box.common.bean.LoginData
import com.garlero.box.funcation.dbchain.function.BankcardTableFunction
import com.garlero.box.funcation.dbchain.table.BankCard
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.tableext.TaggableTableExt
import com.garlero.box.funcation.dbchain.util.queryTagList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The vault tables as the app's models use them, against the stand-in chain server. */
@RunWith(RobolectricTestRunner::class)
class VaultTablesTest {
    @get:Rule
    val chain = ChainServerRule()

    @Test
    fun vaultRowsAreWrittenEncryptedAndReadBackDecrypted() = runBlocking {
        val key = chain.user
        assertTrue(OnlineAccountTable.insert(key, OnlineAccountTable("mail", "https://mail.example", "me", "pw-online")))
        assertTrue(BankcardTable.insert(key, BankcardTable("bank", number = "6222000011112222", password = "pw-card")))
        assertTrue(BlockchainTable.insert(key, BlockchainTable("wallet", mnemonic = "abandon ability", private_key = "pk-chain")))
        // Every table's raw text is searched for all six plaintext values, not just its own row's,
        // so a value leaking into another table's storage also fails.
        for (table in listOf("online_account", "bank_card", "blockchain")) {
            val raw = chain.raw(table)
            listOf("mail", "pw-online", "6222000011112222", "pw-card", "abandon ability", "pk-chain")
                .forEach { assertFalse("$table keeps $it in clear", raw.contains(it)) }
        }
        // The row was built without a receiver, yet the test expects the key's address there, so
        // insert or the query has to fill it in.
        OnlineAccountTable.queryAll(key)!!.single().run { assertEquals(listOf("mail", "me", "pw-online", key.address), listOf(title, accountid, password, receiver)) }
        BankcardTable.queryAll(key)!!.single().run { assertEquals(listOf("bank", "6222000011112222", "pw-card"), listOf(bank_name, number, password)) }
        BlockchainTable.queryAll(key)!!.single().run { assertEquals(listOf("wallet", "abandon ability", "pk-chain"), listOf(title, mnemonic, private_key)) }
    }

    @Test
    fun tagLinkedToAnItemIsFoundThroughIt() = runBlocking {
        val key = chain.user
        OnlineAccountTable.insert(key, OnlineAccountTable("mail"))
        // The new item's id is only known after a read-back, and both the tag link and the lookups
        // below need it.
        val item = OnlineAccountTable.queryByLast(key)!!
        assertTrue(TagTable.insert(key, TagTable("work")))
        val tagId = TagTable.queryIdByName(key, "work")
        // The link helper takes a LoginData, and only its id is set here.
        assertTrue(TaggableTableExt.insert(key, tagId, LoginData().apply { id = item.id }))
        assertEquals(listOf("work"), queryTagList(key, item.id, OnlineAccountTable.tableName).map { it.name })
        // The link is checked from both sides: item to tag names, and tag id to linked item ids.
        assertEquals(listOf(item.id), TaggableTable.queryTaggableListByTagId(key, tagId)!!.map { it.taggableid })
    }

    @Test
    fun updateReplacesTheRowAndFreezeTakesItsLinksAlong() = runBlocking {
        val key = chain.user
        val card = BankcardTable("bank", password = "old", receiver = key.address)
        val links = listOf(FilableTable(BankcardTable.tableName, "", "9"))
        // callInsert is given data already encrypted with privateKey32, one file link to file "9"
        // and one tag link to "3".
        assertTrue(BankcardTableFunction.callInsert(BankcardTable.encryptData(key.privateKey32, card), links, listOf(TaggableTable(BankcardTable.tableName, "", "3"))))
        val old = BankcardTable.queryByLast(key)!!.id
        val renewed = BankcardTable("bank", password = "new", receiver = key.address)
        // The update reuses the same file links and passes null for tags, replacing the row found
        // by old.
        assertTrue(BankcardTableFunction.callUpdate(old, BankcardTable.encryptData(key.privateKey32, renewed), links, null))
        // The id is read afresh because the test expects the update to leave exactly one row,
        // whose id carries the file link.
        val id = BankcardTable.queryAll(key)!!.single().also { assertEquals("new", it.password) }.id
        assertEquals(listOf("9"), FilableTable.queryFilableTableListByTypeId(key, BankcardTable.tableName, id)!!.map { it.file_id })

        // freeze takes only the id; afterwards neither the card row nor its file links may be left
        // for this key.
        assertTrue(BankCard.freeze(id))
        assertTrue(BankcardTable.queryAll(key)!!.isEmpty())
        assertTrue(FilableTable.queryFilableTableListByTypeId(key, BankcardTable.tableName, id).isNullOrEmpty())
    }
}
