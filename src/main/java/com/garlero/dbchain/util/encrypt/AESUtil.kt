package com.garlero.dbchain.util.encrypt

import com.garlero.dbchain.util.coding.HexUtil
import com.garlero.dbchain.util.coding.base64Decode
import com.garlero.dbchain.util.coding.base64Encode
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-CBC with the key given as hex (32 bytes: AES-256). Text comes out as base64 and is
 * deterministic (the IV is taken from the key), since rows are looked up by their encrypted
 * values; files get a random IV written before the ciphertext.
 */
object AESUtil {

    /** A new random key, as hex. */
    val secretKey: String?
        get() = HexUtil.encode(ByteArray(32).also { SecureRandom().nextBytes(it) })

    fun encrypt(keyHex: String, plain: String): String =
        base64Encode(cipher(Cipher.ENCRYPT_MODE, keyHex, textIv(keyHex)).doFinal(plain.toByteArray(Charsets.UTF_8)))

    fun decrypt(keyHex: String, cipherText: String): String =
        String(cipher(Cipher.DECRYPT_MODE, keyHex, textIv(keyHex)).doFinal(base64Decode(cipherText)), Charsets.UTF_8)

    private fun textIv(keyHex: String) = HexUtil.decode(keyHex).copyOf(16)

    fun encryptFile(keyHex: String, inPath: String, outPath: String): File {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val out = File(outPath).apply { parentFile?.mkdirs() }
        FileInputStream(inPath).use { input ->
            FileOutputStream(out).use { os ->
                os.write(iv)
                CipherOutputStream(os, cipher(Cipher.ENCRYPT_MODE, keyHex, iv)).use { input.copyTo(it) }
            }
        }
        return out
    }

    fun decryptFile(keyHex: String, inPath: String, outPath: String): File {
        val out = File(outPath).apply { parentFile?.mkdirs() }
        FileInputStream(inPath).use { input ->
            val iv = ByteArray(16).also { DataInputStream(input).readFully(it) }
            CipherInputStream(input, cipher(Cipher.DECRYPT_MODE, keyHex, iv)).use { cis ->
                FileOutputStream(out).use { cis.copyTo(it) }
            }
        }
        return out
    }

    private fun cipher(mode: Int, keyHex: String, iv: ByteArray): Cipher =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(HexUtil.decode(keyHex), "AES"), IvParameterSpec(iv))
        }
}
