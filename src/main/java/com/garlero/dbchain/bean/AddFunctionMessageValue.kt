/*
 * Message payload for adding a named function with a description and body; owner and app_code
 * default to the current DBChain key address and app code.
 */
package com.garlero.dbchain.bean

import com.garlero.dbchain.DBChain

data class AddFunctionMessageValue(
    val function_name: String,
    val description: String, val body: String,
    override val owner: String = DBChain.dbChainKey.address,
    override val app_code: String = DBChain.appCode
) :
    BaseMessageValue()
