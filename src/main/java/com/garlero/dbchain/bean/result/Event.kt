/*
 * Groups a list of Attribute key-value pairs under a type string.
 */
package com.garlero.dbchain.bean.result

data class Event(
    val attributes: List<Attribute>,
    val type: String
)
