package com.garlero.dbchain

import com.garlero.dbchain.util.encrypt.AESUtil
import com.garlero.dbchain.util.encrypt.ECCUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The inherit key wrapping: an AES key sealed with ECC for one chain key opens only with that key. */
@RunWith(RobolectricTestRunner::class)
class EncryptTest {
    @Test
    fun eccSealedAesKeyOpensOnlyForItsOwner() {
        val owner = MnemonicClient.generateMnemonic()
        val other = MnemonicClient.generateMnemonic()
        val aesKey = AESUtil.secretKey!!
        val sealed = ECCUtil.encryptData(owner.publicKey33, aesKey)!!
        assertEquals(aesKey, ECCUtil.decryptData(owner.privateKey32, sealed))
        assertEquals(null, runCatching { ECCUtil.decryptData(other.privateKey32, sealed) }.getOrNull())

        val memo = AESUtil.encrypt(aesKey, "遗嘱 memo")
        // rows are looked up by their encrypted title, so the same text encrypts the same way
        assertEquals(memo, AESUtil.encrypt(aesKey, "遗嘱 memo"))
        assertEquals("遗嘱 memo", AESUtil.decrypt(aesKey, memo))
    }
}
