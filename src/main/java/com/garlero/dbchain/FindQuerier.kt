/*
 * Query description whose method defaults to find, carrying a single id.
 */
package com.garlero.dbchain

data class FindQuerier(override val method: String = "find", val id: String) : BaseQuerier()
