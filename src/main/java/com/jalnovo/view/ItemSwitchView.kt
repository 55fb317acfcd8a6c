/*
 * Builds a row with an icon, title and detail text beside a switch, inflated into a rounded linear
 * layout. The constructor fills these once from XML attributes, and the title and detail colours
 * default to the view_black resource. After that, only the switch state can be changed from code,
 * through setChecked.
 */
package com.jalnovo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.jalnovo.view.ktx.setImageFromKtx
import com.jalnovo.view.ktx.setTextFromKtx
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class ItemSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QMUIRoundLinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_itemswitchview,this,true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemSwitchView)
        try {
            val icon = typedArray.getDrawable(R.styleable.ItemSwitchView_itemswitchview_icon)
            val text = typedArray.getString(R.styleable.ItemSwitchView_itemswitchview_text)
            val textDetail = typedArray.getString(R.styleable.ItemSwitchView_itemswitchview_text_detail)
            val textColor =
                typedArray.getColor(R.styleable.ItemSwitchView_itemswitchview_text_color, context.getColor(R.color.view_black))
            val detailColor =
                typedArray.getColor(R.styleable.ItemSwitchView_itemswitchview_text_detail_color, context.getColor(R.color.view_black))
            findViewById<AppCompatImageView>(R.id.iv_icon).setImageFromKtx(context,icon)
            findViewById<AppCompatTextView>(R.id.tv_text).setTextFromKtx(text)
            findViewById<AppCompatTextView>(R.id.tv_detail).setTextFromKtx(textDetail)
            findViewById<AppCompatTextView>(R.id.tv_text).setTextColor(textColor)
            findViewById<AppCompatTextView>(R.id.tv_detail).setTextColor(detailColor)
        } finally {
            // Recycling happens in finally, so the attribute array is returned even when a read
            // throws.
            typedArray.recycle()
        }
    }

    fun setChecked(isChecked:Boolean){
        // Setting isChecked on a SwitchCompat fires any attached checked-change listener when the
        // state actually changes, so a change made in code looks the same as a user toggle.
        findViewById<SwitchCompat>(R.id.sc_switch).isChecked = isChecked
    }
}
