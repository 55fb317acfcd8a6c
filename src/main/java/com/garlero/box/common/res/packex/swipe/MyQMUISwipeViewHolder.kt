/*
 * Accepts buttons built by MyQMUISwipeAction.ActionBuilder and adds their underlying
 * QMUISwipeAction to this holder.
 */
package com.garlero.box.common.res.packex.swipe

import android.view.View
import com.qmuiteam.qmui.recyclerView.QMUISwipeViewHolder

/**
 * 可侧滑出按钮的 ViewHolder
 */
open class MyQMUISwipeViewHolder(itemView: View) : QMUISwipeViewHolder(itemView) {

    fun addSwipeAction(action: MyQMUISwipeAction) {
        addSwipeAction(action.action)
    }
}
