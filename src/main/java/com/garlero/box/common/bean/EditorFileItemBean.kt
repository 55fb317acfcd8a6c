/*
 * Holds a mutable title and size string, both defaulting to empty.
 */
package com.garlero.box.common.bean

data class EditorFileItemBean(
    var title: String = "",
    var size: String = ""
)
