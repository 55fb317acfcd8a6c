package com.garlero.dbchain.util.coding

import android.util.Base64

/**
 * Encode byte array to base64 string by Base64 alogrithm.
 *
 * @param bytes
 *
 * @return String
 */
fun base64Encode(bytes: ByteArray): String {
    // NO_WRAP omits line breaks, so long input still yields a single line.
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
}

/**
 * Decode base64 string to byte array by Base64 alogrithm.
 *
 * @param str
 *
 * @return ByteArray
 */
fun base64Decode(str: String): ByteArray {
    // Malformed input throws IllegalArgumentException.
    return Base64.decode(str, Base64.NO_WRAP)
}

/**
 * Expects hex text; the decoded bytes, not the characters, are encoded.
 */
fun base64EncodeByHexString(str: String): String {
    val bys: ByteArray = HexUtil.decode(str)
    return base64Encode(bys)
}

@JvmName("base64DecodeOf")
fun String.base64Decode(): ByteArray = base64Decode(this)
