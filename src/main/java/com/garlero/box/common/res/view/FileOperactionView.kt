/*
 * Builds a file action panel from a fixed layout with five clickable rows: remove, delete, hide,
 * set label and cancel. Each click is forwarded to one listener held in a field, which stays null
 * until setOnButtonClickListener is called, so earlier clicks do nothing. The remove, delete and
 * label rows can each be switched between enabled and disabled, which also swaps their icon and
 * text color, and enable switches all three together. setHide moves the panel's MotionLayout to
 * its start or end state to collapse or expand it.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.jalnovo.base.pack.image.ImageLoadProxy
import com.garlero.box.common.res.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class FileOperactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.common_view_fileoperactionview, this, true)

        // Each lambda reads the listener field at click time, so a listener set after construction
        // is still reached, and a null listener makes the click a no-op.
        findViewById<QMUIRoundLinearLayout>(R.id.ll_remove).onClick {
            onButtonClickListener?.onRemoveClick()
        }

        findViewById<QMUIRoundLinearLayout>(R.id.ll_delete).onClick {
            onButtonClickListener?.onDeleteClick()
        }

        findViewById<QMUIRoundLinearLayout>(R.id.ll_hide).onClick {
            onButtonClickListener?.onHideClick()
        }

        findViewById<QMUIRoundLinearLayout>(R.id.ll_set_label).onClick {
            onButtonClickListener?.onSetLabelClick()
        }

        findViewById<QMUIRoundLinearLayout>(R.id.ll_cancel).onClick {
            onButtonClickListener?.onCancel()
        }
    }

    /**
     * 设置事件监听
     */
    fun setOnButtonClickListener(onButtonClickListener: OnButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener
    }


    /**
     * 操作面板回收和展开
     * @param hide =false 展开 =true 回收
     */
    fun setHide(hide: Boolean) {
        // Collapsing maps to the MotionLayout start state and expanding to the end state, so the
        // layout's scene must define the collapsed look at its start.
        if (hide)
            findViewById<MotionLayout>(R.id.view_motion_layout).transitionToStart()
        else
            findViewById<MotionLayout>(R.id.view_motion_layout).transitionToEnd()
    }

    /**
     * 将传入的View隐藏
     */
    fun setHideView(view: View) {
        // Works on any view passed in, not only children of this panel. GONE also frees the view's
        // layout space, unlike INVISIBLE.
        view.visibility = View.GONE
    }

    /**
     * 获取移除按钮
     */
    fun getRemoveView(): QMUIRoundLinearLayout {
        // Returned so callers can change the remove row directly, for example passing it to
        // setHideView.
        return findViewById<QMUIRoundLinearLayout>(R.id.ll_remove)
    }

    /**
     * 设置标签是否可以点击
     */
    fun setLabelEnabel(enabel: Boolean) {
        // A disabled view does not fire its click listener, so this blocks onSetLabelClick. The
        // icon is reloaded and the text recolored here so the look matches the state. Calling
        // again with the same value just repeats the loads.
        if (enabel) {
            findViewById<QMUIRoundLinearLayout>(R.id.ll_set_label).isEnabled = true
            ImageLoadProxy.load(
                context, findViewById<AppCompatImageView>(R.id.iv_label),
                R.drawable.common_ic_lable_jing
            )
            findViewById<AppCompatTextView>(R.id.tv_label)
                .setTextColor(context.getColor(R.color.common_text))
        } else {
            findViewById<QMUIRoundLinearLayout>(R.id.ll_set_label).isEnabled = false
            ImageLoadProxy.load(
                context, findViewById<AppCompatImageView>(R.id.iv_label),
                R.drawable.common_ic_lable_jing_disable
            )
            findViewById<AppCompatTextView>(R.id.tv_label)
                .setTextColor(context.getColor(R.color.common_text_disable))
        }
    }

    /**
     * 设置是否可以删除
     */
    fun setDeleteEnabel(enable: Boolean) {
        // Same pattern as setLabelEnabel, using the delete row and its own normal and disabled
        // drawables.
        if (enable) {
            findViewById<QMUIRoundLinearLayout>(R.id.ll_delete).isEnabled = true
            ImageLoadProxy.load(
                context, findViewById<AppCompatImageView>(R.id.iv_delete),
                R.drawable.common_ic_file_delete
            )
            findViewById<AppCompatTextView>(R.id.tv_delete)
                .setTextColor(context.getColor(R.color.common_text))
        } else {
            findViewById<QMUIRoundLinearLayout>(R.id.ll_delete).isEnabled = false
            ImageLoadProxy.load(
                context, findViewById<AppCompatImageView>(R.id.iv_delete),
                R.drawable.common_ic_file_delete_disable
            )
            findViewById<AppCompatTextView>(R.id.tv_delete)
                .setTextColor(context.getColor(R.color.common_text_disable))
        }
    }

    /**
     * Same pattern again for the remove row, which also gates onRemoveClick.
     */
    fun setRemoveEnabel(enable: Boolean) {
        if (enable) {
            findViewById<QMUIRoundLinearLayout>(R.id.ll_remove).isEnabled = true
            ImageLoadProxy.load(
                context, findViewById<AppCompatImageView>(R.id.iv_remove),
                R.drawable.common_ic_remove
            )
            findViewById<AppCompatTextView>(R.id.tv_remove)
                .setTextColor(context.getColor(R.color.common_text))
        } else {
            findViewById<QMUIRoundLinearLayout>(R.id.ll_remove).isEnabled = false
            ImageLoadProxy.load(
                context, findViewById<AppCompatImageView>(R.id.iv_remove),
                R.drawable.common_ic_remove_disable
            )
            findViewById<AppCompatTextView>(R.id.tv_remove)
                .setTextColor(context.getColor(R.color.common_text_disable))
        }
    }

    /**
     * Applies one state to remove, delete and label only; hide and cancel are left as they are, so
     * the panel can still be closed while the rest is disabled.
     */
    fun enable(enable: Boolean) {
        setLabelEnabel(enable)
        setDeleteEnabel(enable)
        setRemoveEnabel(enable)
    }

    /**
     * Only one listener is held; each call to setOnButtonClickListener replaces the previous one.
     */
    private var onButtonClickListener: OnButtonClickListener? = null

    /**
     * Every method has an empty default body, so implementers override only the clicks they
     * handle.
     */
    interface OnButtonClickListener {
        fun onRemoveClick() {}
        fun onDeleteClick() {}
        fun onHideClick() {}
        fun onCancel() {}
        fun onSetLabelClick() {}
    }

}
