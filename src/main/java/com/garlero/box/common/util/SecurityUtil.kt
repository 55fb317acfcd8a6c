package com.garlero.box.common.util

import com.garlero.dbchain.util.coding.HexUtil
import com.garlero.dbchain.util.encrypt.AESUtil
import com.jalnovo.base.pack.storage.LocalStorageProxy
import java.security.MessageDigest

/**
 * Encrypts what Login keeps on the device: the gesture pattern under a key made once per install,
 * and the chain key's JSON under a key derived from that pattern. decrypt gives null when the text
 * does not open with the key.
 */
object SecurityUtil {
    private const val KEY_INSTALL = "key_security_install"

    fun encrypt(value: String): String = encrypt(value, installKey())

    fun decrypt(value: String): String? = decrypt(value, installKey())

    fun encrypt(value: String, pwd: String): String = AESUtil.encrypt(keyOf(pwd), value)

    fun decrypt(value: String, pwd: String): String? = try {
        AESUtil.decrypt(keyOf(pwd), value)
    } catch (e: Exception) {
        null
    }

    private fun keyOf(pwd: String) = HexUtil.encode(MessageDigest.getInstance("SHA-256").digest(pwd.toByteArray()))

    private fun installKey(): String = LocalStorageProxy.get(KEY_INSTALL, "").takeUnless { it.isNullOrEmpty() }
        ?: AESUtil.secretKey!!.also { LocalStorageProxy.put(KEY_INSTALL, it) }
}
