/*
 * Creates and restores a user's chain key from a BIP39 phrase. generateMnemonic draws entropy and
 * hands the words to importMnemonic. importMnemonic derives the key along the fixed path and packs
 * the hex keys and the address into a DbChainKey. address regroups the public key hash into 5-bit
 * values for bech32.
 */
package com.garlero.dbchain

import com.garlero.dbchain.util.coding.HexUtil
import java.security.SecureRandom
import org.bitcoinj.core.Bech32
import org.bitcoinj.core.ECKey
import org.bitcoinj.core.Utils
import org.bitcoinj.crypto.ChildNumber
import org.bitcoinj.crypto.HDKeyDerivation
import org.bitcoinj.crypto.MnemonicCode

/**
 * BIP39 English mnemonics (12 words) and the key they give: BIP32 path m/44'/118'/0'/0/0 on
 * secp256k1, address bech32("cosmos", RIPEMD160(SHA256(compressed public key))).
 */
object MnemonicClient {

    fun generateMnemonic(): DbChainKey {
        // 16 bytes (128 bits) of entropy give the 12 words.
        val entropy = ByteArray(16).also { SecureRandom().nextBytes(it) }
        return importMnemonic(MnemonicCode.INSTANCE.toMnemonic(entropy))
    }

    fun importMnemonic(words: List<String>): DbChainKey {
        // With an empty passphrase, the same words always give the same key.
        var key = HDKeyDerivation.createMasterPrivateKey(MnemonicCode.toSeed(words, ""))
        listOf(ChildNumber(44, true), ChildNumber(118, true), ChildNumber(0, true), ChildNumber.ZERO, ChildNumber.ZERO)
            .forEach { key = HDKeyDerivation.deriveChildKey(key, it) }
        val ecKey = ECKey.fromPrivate(key.privKeyBytes)
        val pub33 = ecKey.pubKey
        // The uncompressed public key starts with the prefix byte 04, and substring(2) drops those
        // two hex digits to leave X‖Y.
        return DbChainKey(
            words.joinToString(" "),
            HexUtil.encode(key.privKeyBytes),
            HexUtil.encode(pub33),
            HexUtil.encode(ECKey.fromPrivate(key.privKeyBytes, false).pubKey).substring(2),
            address(pub33)
        )
    }

    /** The "cosmos" address of a compressed public key. */
    fun address(pub33: ByteArray): String = Bech32.encode("cosmos", toFiveBits(Utils.sha256hash160(pub33)))

    private fun toFiveBits(data: ByteArray): ByteArray {
        val out = ArrayList<Byte>()
        var acc = 0
        var bits = 0
        for (b in data) {
            acc = (acc shl 8) or (b.toInt() and 0xff)
            bits += 8
            while (bits >= 5) {
                bits -= 5
                out.add(((acc shr bits) and 31).toByte())
            }
        }
        // Any leftover bits are padded with zeros on the right; a 20-byte hash is 160 bits, or
        // exactly 32 groups, so it leaves none.
        if (bits > 0) out.add(((acc shl (5 - bits)) and 31).toByte())
        return out.toByteArray()
    }
}
