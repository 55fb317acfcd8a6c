/*
 * A stored blockchain entry that combines login fields with wallet keys; its constructor name is
 * also passed to BaseStructureData as nameStructureData.
 */
package com.garlero.box.common.bean

data class BlockchainData(
    var name: String = "",
    var url: String = "",
    var accountNumber: String = "",
    var password: String = "",
    var mnemonicWords: String = "",
    var address: String = "",
    var keyPublic: String = "",
    var keyPrivate: String = "",
) : BaseStructureData(nameStructureData = name)
