package com.garlero.box.funcation.dbchain.bean

/**
 * Groups lists of table ids by category: files, online accounts, bank cards and blockchain
 * records.
 */
data class InheritData(
    val file_TableIdArray: List<String>,
    val online_account_TableIdArray: List<String>,
    val bank_card_TableIdArray: List<String>,
    val blockchain_TableIdArray: List<String>,
)
