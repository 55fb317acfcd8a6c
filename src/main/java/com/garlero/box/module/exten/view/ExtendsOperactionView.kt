/*
 * A rounded container that inflates its own layout and offers a remove button and a cancel button,
 * each forwarding its click to an optional listener. setHide moves an inner MotionLayout between
 * its start and end states. enable switches the remove button between active and inactive,
 * swapping its icon and text colour to match.
 */
package com.garlero.box.module.exten.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.jalnovo.base.pack.image.ImageLoadProxy
import com.jalnovo.view.QMUIRoundConstraintLayout
import com.garlero.box.module.exten.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class ExtendsOperactionView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : QMUIRoundConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(
            R.layout.exten_view_extendsoperactionview,
            this, true
        )

        // The listener is read when the click happens, so it can be assigned after construction;
        // while it is null a click does nothing.
        findViewById<QMUIRoundLinearLayout>(R.id.ll_remove).onClick {
            onButtonClickListener?.onRemove()
        }

        findViewById<QMUIRoundLinearLayout>(R.id.ll_cancel).onClick {
            onButtonClickListener?.onCancel()
        }
    }

    /**
     * Holds the single callback target for both buttons; a new assignment replaces the previous
     * one.
     */
    var onButtonClickListener : OnButtonClickListener? = null

    /**
     * 回调监听
     */
    interface OnButtonClickListener {
        fun onRemove()

        /**
         * The empty default body means an implementer only has to supply onRemove.
         */
        fun onCancel() {}
    }

    /**
     * true runs the transition to the start state and false to the end state; what each state
     * looks like comes from the MotionLayout's scene in the layout.
     */
    fun setHide(hide : Boolean) {
        if (hide) {
            findViewById<MotionLayout>(R.id.view_motion_layout).transitionToStart()
        } else {
            findViewById<MotionLayout>(R.id.view_motion_layout).transitionToEnd()
        }
    }

    /**
     * Only the remove button is affected; the cancel button stays usable either way.
     */
    fun enable(enable : Boolean) {
        if (enable) {
            findViewById<QMUIRoundLinearLayout>(R.id.ll_remove).isEnabled = true
            ImageLoadProxy.load(context, findViewById<AppCompatImageView>(R.id.iv_delete),
                com.garlero.box.common.res.R.drawable.common_ic_file_delete)
            findViewById<AppCompatTextView>(R.id.tv_delete).setTextColor(context.getColor(R.color.common_text))
        } else {
            // The disabled icon and colour are set alongside the flag so the button looks inactive
            // while it ignores taps.
            findViewById<QMUIRoundLinearLayout>(R.id.ll_remove).isEnabled = false
            ImageLoadProxy.load(context, findViewById<AppCompatImageView>(R.id.iv_delete),
                com.garlero.box.common.res.R.drawable.common_ic_file_delete_disable)
            findViewById<AppCompatTextView>(R.id.tv_delete).setTextColor(context.getColor(R.color.common_text_disable))
        }
    }

    /**
     * Acts on the view passed in, not on this one; GONE also frees the space that view took in its
     * parent.
     */
    fun setHideView(view : View) {
        view.visibility = View.GONE
    }

}
