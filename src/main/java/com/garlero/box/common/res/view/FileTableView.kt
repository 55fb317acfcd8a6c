/*
 * Inflates a fixed layout as the children of this rounded linear layout. The whole table comes
 * from that layout, with no attributes, state or methods added here.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.garlero.box.common.res.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class FileTableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(context, attrs, defStyleAttr) {


    init {
        LayoutInflater.from(context)
            .inflate(R.layout.common_view_filetableview, this, true)
    }
}
