package com.garlero.dbchain.util.encrypt

import com.garlero.dbchain.util.coding.HexUtil
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.bitcoinj.core.ECKey

/**
 * ECIES on secp256k1 with hex keys: an ephemeral key pair, ECDH with the receiver's key,
 * SHA-512 of the shared X gives an AES-256-CBC key and an HMAC-SHA256 key. Output is the hex of
 * iv(16) ‖ ephemeral compressed public key(33) ‖ ciphertext ‖ mac(32).
 */
object ECCUtil {

    /** Encrypts [data] for the owner of the compressed public key [publicKeyHex]; null on failure. */
    fun encryptData(publicKeyHex: String, data: String): String? = try {
        val ephemeral = ECKey()
        val (encKey, macKey) = keys(ECKey.CURVE.curve.decodePoint(HexUtil.decode(publicKeyHex)).multiply(ephemeral.privKey))
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val body = iv + ephemeral.pubKey + aes(Cipher.ENCRYPT_MODE, encKey, iv, data.toByteArray(Charsets.UTF_8))
        HexUtil.encode(body + hmac(macKey, body))
    } catch (e: Exception) {
        null
    }

    /** Decrypts what [encryptData] made for the public key of [privateKeyHex]. */
    fun decryptData(privateKeyHex: String, data: String?): String {
        val bytes = HexUtil.decode(data ?: "")
        val body = bytes.copyOf(bytes.size - 32)
        val point = ECKey.CURVE.curve.decodePoint(body.copyOfRange(16, 49))
        val (encKey, macKey) = keys(point.multiply(BigInteger(1, HexUtil.decode(privateKeyHex))))
        if (!MessageDigest.isEqual(hmac(macKey, body), bytes.copyOfRange(bytes.size - 32, bytes.size)))
            throw IllegalArgumentException("ECC data does not match this key")
        return String(aes(Cipher.DECRYPT_MODE, encKey, body.copyOf(16), body.copyOfRange(49, body.size)), Charsets.UTF_8)
    }

    private fun keys(shared: org.bouncycastle.math.ec.ECPoint): Pair<ByteArray, ByteArray> {
        val hash = MessageDigest.getInstance("SHA-512").digest(shared.normalize().affineXCoord.encoded)
        return hash.copyOf(32) to hash.copyOfRange(32, 64)
    }

    private fun aes(mode: Int, key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        }.doFinal(data)

    private fun hmac(key: ByteArray, data: ByteArray): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(data)
}
