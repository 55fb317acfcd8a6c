/*
 * Groups four mutable lists of id strings, one each for file, online account, bank card and
 * blockchain.
 */
package com.garlero.box.funcation.dbchain.bean

data class InheritData(
    val file_TableIdArray: MutableList<String>,
    val online_account_TableIdArray: MutableList<String>,
    val bank_card_TableIdArray: MutableList<String>,
    val blockchain_TableIdArray: MutableList<String>,
)
