/*
 * A frame view that inflates a label-add layout into itself and lets callers set the text of its
 * tv_name child.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.jalnovo.base.kts.view.setTextFromKtx
import com.garlero.box.common.res.R

class LabelAddButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        // The layout is attached here, so the tv_name lookup in setName depends on this inflate.
        LayoutInflater.from(context).inflate(R.layout.common_view_labeladdview, this, true)
    }

    fun setName(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_name).setTextFromKtx(str)
    }
}
