/*
 * Gives every row fixed left and right insets and a top gap of space, except that the first row
 * gets firstTop and the last row gets lastBottom below it; a single row gets both. With space 8
 * and firstTop 16, row 0 sits 16 down and each later row 8 below the one before.
 */
package com.jalnovo.view.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LinearSpacesItemDecoration3(
    private val right: Int = 0,
    private val left: Int = 0,
    private val space: Int = 0,
    private val firstTop: Int = 0,
    private val lastBottom: Int = 0
) : RecyclerView.ItemDecoration() {


    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = left
        outRect.right = right
        outRect.top = space
        if (parent.getChildPosition(view) == 0) {
            outRect.top = firstTop

        }
        if (parent.getChildPosition(view) == state.itemCount-1) {
            outRect.bottom = lastBottom

        }
    }
}
