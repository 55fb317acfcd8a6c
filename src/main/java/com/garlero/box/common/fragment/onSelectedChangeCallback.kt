/*
 * Lets a page report its tab index, selected count and changed row.
 */
package com.garlero.box.common.fragment

interface onSelectedChangeCallback {

    fun onChange(
        tableIndex: Int,
        currentPageSelectedNumber: Int,
        changePosition: Int = -1,
        isSelected: Boolean = false
    )

}
