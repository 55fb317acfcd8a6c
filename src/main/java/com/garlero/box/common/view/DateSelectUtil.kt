/*
 * Builds a pickerview time picker that shows as a dialog, then restyles that dialog into a bottom
 * sheet. The caller passes the column flags and listeners. The factory method configures and
 * builds the picker, then stretches the dialog's container to full width at the bottom, and sets a
 * slide animation and a light dim. The picker it returns is not shown yet; callers call show()
 * themselves.
 */
package com.garlero.box.common.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bigkoo.pickerview.R
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView

class DateSelectUtil {
    companion object {
        fun getTimePicker(
            context: Context,
            elements: BooleanArray,
            onTimeSetListener: OnTimeSelectListener? = null,
            cancelListener: View.OnClickListener? = null
        ): TimePickerView {

            // The change listener is left empty, so only the final selection reaches
            // onTimeSetListener. Five visible rows, doubled line spacing and the alpha fade set
            // how the wheels look.
            val pvTime = TimePickerBuilder(context, onTimeSetListener)
                .setTimeSelectChangeListener {
                }
                .setType(elements)
                .isDialog(true)
                .addOnCancelClickListener(cancelListener)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build()

            // These changes run only when the built picker has a dialog, which isDialog(true)
            // above asks for.
            pvTime.dialog?.apply {
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.BOTTOM
                )
                // Zero side margins together with the MATCH_PARENT width let the panel span the
                // full window width.
                params.leftMargin = 0
                params.rightMargin = 0
                pvTime.dialogContainerLayout?.layoutParams = params

                window?.apply {
                    setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                    setGravity(android.view.Gravity.BOTTOM)//改成Bottom,底部显示
                    setDimAmount(0.3f) //设置半透明
                }
            }
            return pvTime
        }
    }
}
