/*
 * An immutable pair of a string key and a string value.
 */
package com.garlero.dbchain.bean.result

data class Attribute(
    val key: String,
    val value: String
)
