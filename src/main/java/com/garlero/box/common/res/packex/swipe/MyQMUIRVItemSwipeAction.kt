/*
 * Wraps QMUI's item swipe handling so that callers work with MyQMUISwipeAction instead of
 * QMUISwipeAction. The Callback owns a bridge object, and that bridge is what the superclass
 * receives. The bridge forwards swipe-direction queries and button clicks to the Callback's open
 * methods. On a click it turns the QMUI action back into its wrapper through MyQMUISwipeAction.of
 * and reports this wrapper as the owner.
 */
package com.garlero.box.common.res.packex.swipe

import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.recyclerView.QMUIRVItemSwipeAction
import com.qmuiteam.qmui.recyclerView.QMUISwipeAction

/**
 * 列表项侧滑：滑出 MyQMUISwipeViewHolder 的按钮，点中按钮时回调 Callback.onClickAction
 */
class MyQMUIRVItemSwipeAction(closeOnClick: Boolean, callback: Callback) :
    QMUIRVItemSwipeAction(closeOnClick, callback.bridge) {

    init {
        // Runs after the superclass constructor has taken the bridge, so owner stays null until
        // this line has run.
        callback.owner = this
    }

    abstract class Callback {
        internal var owner: MyQMUIRVItemSwipeAction? = null

        internal val bridge = object : QMUIRVItemSwipeAction.Callback() {
            override fun getSwipeDirection(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
                this@Callback.getSwipeDirection(recyclerView, viewHolder)

            override fun onClickAction(
                swipeAction: QMUIRVItemSwipeAction?,
                selected: RecyclerView.ViewHolder?,
                action: QMUISwipeAction?
            ) {
                // The owner is passed instead of the QMUI swipeAction argument; of() gives null
                // for a null action and for actions not made by ActionBuilder.
                this@Callback.onClickAction(owner, selected, MyQMUISwipeAction.of(action))
            }
        }

        /** 滑动方向，QMUIRVItemSwipeAction.SWIPE_*；默认不可滑 */
        open fun getSwipeDirection(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            QMUIRVItemSwipeAction.SWIPE_NONE

        open fun onClickAction(
            swipeAction: MyQMUIRVItemSwipeAction?,
            selected: RecyclerView.ViewHolder?,
            action: MyQMUISwipeAction?
        ) {
        }
    }
}
