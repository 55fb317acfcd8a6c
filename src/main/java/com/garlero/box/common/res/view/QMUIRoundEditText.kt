/*
 * Gives an AppCompatEditText a QMUI rounded background built from its XML attributes. The drawable
 * is made only once, at construction, and setting it keeps the field's existing padding.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

/**
 * 圆角输入框：背景取 QMUI 圆角控件的 XML 属性（qmui_radius、qmui_backgroundColor、qmui_borderColor…）
 */
class QMUIRoundEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    init {
        QMUIViewHelper.setBackgroundKeepingPadding(
            this,
            QMUIRoundButtonDrawable.fromAttributeSet(context, attrs, 0)
        )
    }
}
