package com.garlero.box.funcation.dbchain

import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.function.InheritTableFunction
import com.garlero.box.funcation.dbchain.function.OnlineAccountTableFunction
import com.garlero.box.funcation.dbchain.table.Datable
import com.garlero.box.funcation.dbchain.table.DatableTable
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritResponse
import com.garlero.box.funcation.dbchain.table.InheritTable
import com.garlero.box.funcation.dbchain.table.InheritableTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.funcation.dbchain.table.PublicKey
import com.garlero.box.funcation.dbchain.table.PublickeyTable
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.insertRow
import com.garlero.dbchain.util.encrypt.AESUtil
import com.garlero.dbchain.util.encrypt.ECCUtil
import com.jalnovo.base.kts.toMap
import com.jalnovo.base.pack.json.JsonParseProxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The inheritance rows as the exten module writes and reads them, against the stand-in chain server. */
@RunWith(RobolectricTestRunner::class)
class InheritTablesTest {
    @get:Rule
    val chain = ChainServerRule()

    @Test
    fun ownerLeavesAnItemToAnHeirWhoReadsAndAcceptsIt() = runBlocking {
        val heir = chain.user
        assertTrue(insertRow(PublicKey.tableName, PublicKey(heir.publicKey33, heir.address).toMap()))
        val owner = chain.signIn()
        OnlineAccountTable.insert(owner, OnlineAccountTable("mail", password = "pw"))
        val original = OnlineAccountTable.queryByLast(owner)!!

        // CreateModel: one AES key, wrapped for both, written with the inherit row in one call.
        val heirPublicKey = PublickeyTable.getInheritPublickey(owner, heir.address)!!
        val aesKey = AESUtil.secretKey!!
        val toKey = ECCUtil.encryptData(heirPublicKey, aesKey)!!
        val none = JsonParseProxy.toJsonString(InheritData(listOf(), listOf(), listOf(), listOf()))
        val will = Inherit("will", Inherit.INHERIT_COMPLETE, owner.address, heir.address, "heir",
            (System.currentTimeMillis() + 2 * 86_400_000L).toString(), AESUtil.encrypt(aesKey, "for you"))
        val inheritable = InheritableTable(InheritTable.tableName, "", none, ECCUtil.encryptData(owner.publicKey33, aesKey)!!, toKey)
        assertTrue(InheritTableFunction.callRelation(will, inheritable))
        val inheritId = InheritableTable.queryLast(owner, toKey)!!.inheritableid

        // InheritModel: a copy for the heir under that key, with its datable row linking the original.
        val copy = OnlineAccountTable.encryptData(aesKey, OnlineAccountTable("mail", password = "pw", receiver = heir.address))
        val datable = listOf(DatableTable(OnlineAccountTable.tableName, original.id, ""))
        assertTrue(listOf(OnlineAccountTableFunction.createMessage(copy, null, null, datable)).handleBatchMessage())
        val copyId = Datable.query(OnlineAccountTable.tableName, original.id)!!.single().datable_receiveid

        DBChain.withDBChainKey(heir)
        val received = Inherit.query(receive_address = heir.address)!!.single()
        assertEquals(listOf(inheritId, "will", "for you"), listOf(received.id, received.name, received.memo))
        val heirKey = ECCUtil.decryptData(heir.privateKey32, InheritableTable.queryLast(owner, toKey)!!.receive_encrypt_key)
        OnlineAccountTable.queryListByAES(heir, QueriedArray(tableName = OnlineAccountTable.tableName), heirKey, heir.address)!!
            .single().run { assertEquals(listOf(copyId, "mail", "pw"), listOf(id, title, password)) }

        assertTrue(InheritResponse.processed(inheritId))
        assertTrue(InheritResponse.accept(inheritId))
        DBChain.withDBChainKey(owner)
        assertEquals("1", InheritResponse.query(inheritId)!!.status)
        assertEquals(1, InheritResponse.query(InheritResponse.createQueriedArray().findEqual("inherit_id", inheritId)).size)
    }
}
