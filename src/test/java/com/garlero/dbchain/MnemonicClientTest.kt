/*
 * Checks that importing the fixed twelve-word phrase gives the same private key and address every
 * time, that this address equals a fixed cosmos address, and the lengths of both public key
 * strings. It also checks that a generated phrase has twelve words and imports back to its own,
 * different address.
 */
package com.garlero.dbchain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class MnemonicClientTest {
    private val words = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about".split(" ")

    @Test
    fun mnemonicGivesTheSameKeyAndCosmosAddressEveryTime() {
        val key = MnemonicClient.importMnemonic(words)
        val again = MnemonicClient.importMnemonic(words)
        assertEquals(key.privateKey32, again.privateKey32)
        assertEquals(key.address, again.address)
        assertEquals("cosmos19rl4cm2hmr8afy4kldpxz3fka4jguq0auqdal4", key.address)
        assertEquals(66, key.publicKey33.length)
        assertEquals(128, key.publicKey64.length)

        val fresh = MnemonicClient.generateMnemonic()
        assertEquals(12, fresh.mnemonic.split(" ").size)
        assertEquals(fresh.address, MnemonicClient.importMnemonic(fresh.mnemonic.split(" ")).address)
        assertNotEquals(key.address, fresh.address)
    }
}
