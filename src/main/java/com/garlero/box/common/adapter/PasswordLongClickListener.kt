/*
 * Forwards long presses on a row to PasswordDetailAdapter.changePasswordState, which acts only on
 * position 2.
 */
package com.garlero.box.common.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 长按切换小圆点显示和隐藏
 */
class PasswordLongClickListener (private val passwordAdapter: PasswordDetailAdapter): OnItemLongClickListener {
    override fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        adapter.let {
            passwordAdapter.changePasswordState(position)
        }
        // Returning false leaves the long press unconsumed, so other handlers for it may still
        // run.
        return false
    }

}
