/*
 * Shows a bar of delete, reset and cancel buttons, inflated from a layout, and forwards each tap
 * to an optional listener. A host assigns onButtonClickListener, slides the bar in or out with
 * setHide (which drives a MotionLayout between its start and end states), and calls enable to grey
 * out or restore the delete and reset buttons. Cancel is not touched by enable. Views are looked
 * up by id on every call rather than cached.
 */
package com.garlero.box.module.home.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.jalnovo.base.pack.image.ImageLoadProxy
import com.jalnovo.view.QMUIRoundConstraintLayout
import com.garlero.box.module.home.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class RecyclerOperactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this with true attaches the inflated children directly under this layout, so the
        // findViewById calls below can find them; they must run after inflation.
        LayoutInflater.from(context)
            .inflate(com.garlero.box.module.home.R.layout.home_view_recycleroperactionview, this, true)

        findViewById<QMUIRoundLinearLayout>(R.id.ll_delete).onClick {
            // The ?. call means taps made before a listener is assigned are ignored.
            onButtonClickListener?.onDelete()
        }

        findViewById<QMUIRoundLinearLayout>(R.id.ll_reset).onClick {
            onButtonClickListener?.onReset()
        }

        findViewById<QMUIRoundLinearLayout>(R.id.ll_cancel).onClick {
            onButtonClickListener?.onCancel()
        }
    }


    /**
     * onCancel has an empty default body, so an implementer only has to supply onDelete and
     * onReset.
     */
    interface OnButtonClickListener {
        fun onCancel() {}

        fun onDelete()

        fun onReset()
    }

    /**
     * True runs the transition to the start state and false to the end state; which of those looks
     * hidden is defined by the layout's motion scene.
     */
    fun setHide(hide: Boolean) {
        if (hide) {
            findViewById<MotionLayout>(R.id.view_motion_layout).transitionToStart()
        } else {
            findViewById<MotionLayout>(R.id.view_motion_layout).transitionToEnd()
        }
    }

    fun setHideView(view: View) {
        view.visibility = View.GONE
        val text = "haha"
        when {
            TextUtils.equals(text, "1") -> {
            }
            TextUtils.equals(text, "2") -> {
            }
            TextUtils.equals(text, "3") -> {
            }
        }
    }

    fun enable(enable: Boolean) {
        // Both colours are resolved on every call so that whichever branch runs has its colour
        // ready.
        val textDisable = context.getColor(com.garlero.box.common.R.color.common_text_disable)
        val textEnabled = context.getColor(com.garlero.box.common.R.color.common_white)

        // Enabled state, label colour and icon are switched together so both buttons look and
        // react alike; a disabled view does not deliver taps to its click handler.
        if (enable) {
            findViewById<QMUIRoundLinearLayout>(R.id.ll_delete).isEnabled = true
            findViewById<QMUIRoundLinearLayout>(R.id.ll_reset).isEnabled = true
            findViewById<AppCompatTextView>(R.id.tv_delete).setTextColor(textEnabled)
            findViewById<AppCompatTextView>(R.id.tv_reset).setTextColor(textEnabled)

            ImageLoadProxy.load(context, findViewById(R.id.iv_delete), com.garlero.box.common.R.drawable.common_ic_file_delete)
            ImageLoadProxy.load(context, findViewById(R.id.iv_reset), R.drawable.home_ic_recycler)
        } else {
            findViewById<QMUIRoundLinearLayout>(R.id.ll_delete).isEnabled = false
            findViewById<QMUIRoundLinearLayout>(R.id.ll_reset).isEnabled = false
            findViewById<AppCompatTextView>(R.id.tv_delete).setTextColor(textDisable)
            findViewById<AppCompatTextView>(R.id.tv_reset).setTextColor(textDisable)

            ImageLoadProxy.load(context, findViewById(R.id.iv_delete), com.garlero.box.common.R.drawable.common_ic_file_delete_disable)
            ImageLoadProxy.load(context, findViewById(R.id.iv_reset), R.drawable.home_ic_recycler_disable)
        }
    }

    /**
     * The handlers set in init read this at tap time, so assigning it after construction still
     * takes effect.
     */
    var onButtonClickListener: OnButtonClickListener? = null
}
