/*
 * Holds a success flag and content that may be null.
 */
package com.garlero.dbchain.bean.result

data class DBChainQueryResult(
    val isSuccess: Boolean,
    val content: String?
)
