/*
 * Message payload for calling a named function with one argument string; owner and app_code
 * default to the DBChain key address and app code when the object is built.
 */
package com.garlero.dbchain.bean

import com.garlero.dbchain.DBChain

data class CallFunctionMessageValue(
    val function_name: String, val argument: String,
    override val owner: String = DBChain.dbChainKey.address,
    override val app_code: String = DBChain.appCode
) : BaseMessageValue()
