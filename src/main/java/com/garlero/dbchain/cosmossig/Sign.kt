package com.garlero.dbchain.cosmossig

import com.garlero.dbchain.util.coding.HexUtil
import java.math.BigInteger
import org.bitcoinj.core.ECKey
import org.bitcoinj.core.Sha256Hash

/**
 * Cosmos-style secp256k1 signature of these bytes: ECDSA over SHA-256, low-S, returned as the hex
 * of the 64 bytes r‖s.
 */
fun ByteArray.sign(privateKeyHex: String): String {
    val sig = ECKey.fromPrivate(BigInteger(1, HexUtil.decode(privateKeyHex))).sign(Sha256Hash.of(this))
    return HexUtil.encode(fixed32(sig.r) + fixed32(sig.s))
}

private fun fixed32(n: BigInteger): ByteArray {
    val b = n.toByteArray()
    return if (b.size >= 32) b.copyOfRange(b.size - 32, b.size) else ByteArray(32 - b.size) + b
}
