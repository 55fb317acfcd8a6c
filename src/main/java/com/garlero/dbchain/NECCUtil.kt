/*
 * Declares native encrypt and decrypt calls and loads the ecc library when the object is first
 * used.
 */
package com.garlero.dbchain

object NECCUtil {
    external fun encrypt(message: String, publicKeyBase64: String): String
    external fun decrypt(message: String, privateKeyBase64: String): String

    init {
        System.loadLibrary("ecc")
    }
}
