/*
 * Generic envelope that pairs a response's height, kept as a string, with its typed result.
 */
package com.garlero.dbchain.net

data class BaseResponseDbChain<T>(
        val height: String,
        val result: T
)
