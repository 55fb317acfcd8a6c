/*
 * Maps each item of a possibly null list to a Deferred; null input yields an empty list.
 */
package com.garlero.box.common.ktx

import kotlinx.coroutines.Deferred

inline fun <T, O> deferredListOperation(
    originList: List<O>?,
    block: (item: O) -> Deferred<T>
): List<Deferred<T>> {
    val retList = mutableListOf<Deferred<T>>()
    originList?.forEach { retList.add(block(it)) }
    return retList
}
