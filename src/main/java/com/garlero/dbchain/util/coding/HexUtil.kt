/*
 * Converts between bytes and lowercase hex, two digits per byte.
 */
package com.garlero.dbchain.util.coding

object HexUtil {
    fun encode(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    /**
     * With an odd-length string, the last digit is dropped.
     */
    fun decode(hex: String): ByteArray =
        ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
}
