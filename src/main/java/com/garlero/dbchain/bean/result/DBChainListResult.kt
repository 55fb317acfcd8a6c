/*
 * Pairs a height string with a list of results; out T lets DBChainListResult<String> pass as
 * DBChainListResult<Any>.
 */
package com.garlero.dbchain.bean.result

data class DBChainListResult<out T>(
    val height: String,
    val result: List<T>
)
