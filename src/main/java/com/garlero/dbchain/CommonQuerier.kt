/*
 * Query description holding only a method name, with no parameters.
 */
package com.garlero.dbchain

data class CommonQuerier(override val method: String) : BaseQuerier()
