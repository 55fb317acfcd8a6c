/*
 * Mutable data holder with a title, a detail text and a visibility flag that defaults to true, so
 * a new item starts out visible.
 */
package com.garlero.box.common.bean

data class OtherData(
    var title: String = "",
    var detail: String = "",
    var isVisible: Boolean = true
)
