package com.garlero.dbchain.util.coding

import java.security.MessageDigest

/**
 * Hash the argument then return byte array.
 *
 * @param byteArray
 *
 * @return ByteArray
 *
 */
fun hash256(byteArray: ByteArray): ByteArray {
    // A new digest on each call keeps the non-thread-safe state unshared; the result is always 32
    // bytes.
    val hasher = MessageDigest.getInstance("SHA-256")
    hasher.update(byteArray)
    return hasher.digest()
}

@JvmName("hash256Of")
fun ByteArray.hash256(): ByteArray = hash256(this)
