package com.garlero.dbchain.util.coding

import org.bitcoinj.core.Base58

/**
 * Encode byte array to bas58 string by Base58 alogrithm.
 *
 * @param bytes
 *
 * @return String
 *
 */
fun ByteArray.base58Encode(): String {
   // Each leading zero byte becomes a leading '1', and empty input gives an empty string.
   return Base58.encode(this)
}
