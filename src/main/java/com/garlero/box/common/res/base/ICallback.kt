/*
 * A single-method callback that passes one value of type T; a Kotlin lambda can be used in its
 * place.
 */
package com.garlero.box.common.res.base

fun interface ICallback<T> {
    fun onCallback(data: T)
}
