/*
 * Holds a titled item with a time in milliseconds and a mutable selected flag.
 */
package com.garlero.box.common.fragment

data class ItemBean(
    val title: String,
    val timeMillisecond: Long = 0L,
    var isSelected: Boolean = false
)
