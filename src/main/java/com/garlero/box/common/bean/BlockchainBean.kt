/*
 * Mutable holder for mnemonic words, an address and a key pair, all defaulting to empty strings.
 */
package com.garlero.box.common.bean

data class BlockchainBean(
    var mnemonicWords: String = "",
    var address: String = "",
    var keyPublic: String = "",
    var keyPrivate: String = "",
)
