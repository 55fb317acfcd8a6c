/*
 * Holds a height and a result, both kept as plain strings.
 */
package com.garlero.dbchain.bean.result

data class DBChainResult(
        val height: String,
        val result: String
)
