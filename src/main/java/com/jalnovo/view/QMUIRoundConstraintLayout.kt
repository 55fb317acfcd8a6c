/*
 * ConstraintLayout that builds a QMUIRoundButtonDrawable from its own XML attributes and sets it
 * as the background while keeping any padding set in XML.
 */
package com.jalnovo.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable

/**
 * ConstraintLayout with the round background QMUI's round widgets read from XML (qmui_radius,
 * qmui_backgroundColor, qmui_borderColor...).
 */
open class QMUIRoundConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Runs once during construction, so the drawable reflects only the attrs passed to the
     * constructor.
     */
    init {
        QMUIViewHelper.setBackgroundKeepingPadding(
            this,
            QMUIRoundButtonDrawable.fromAttributeSet(context, attrs, defStyleAttr)
        )
    }
}
