/*
 * Shows a prompt row that can be dismissed, with its text and left icon taken from XML attributes.
 * The constructor inflates the layout into itself, copies both attributes onto the child views,
 * and makes the close icon hide the row.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.garlero.box.common.res.R
import com.qmuiteam.qmui.kotlin.onClick

class RecyclePromptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.common_view_recyclepromptview, this, true)

        val array = context.obtainStyledAttributes(
                attrs, R.styleable.RecyclePromptView
        )

        try {
            val text = array.getString(R.styleable.RecyclePromptView_recyclepromptview_text)
            val iconLeft = array.getDrawable(R.styleable.RecyclePromptView_recyclepromptview_icon_left)

            findViewById<AppCompatTextView>(R.id.tv_text).text = text
            findViewById<AppCompatImageView>(R.id.iv_icon_left).setImageDrawable(iconLeft)
        } finally {
            // This runs in finally, so the typed array is released even when a child view lookup
            // throws.
            array.recycle()
        }

        findViewById<AppCompatImageView>(R.id.iv_close).onClick {
            // GONE rather than INVISIBLE, so the surrounding layout takes back the row's space.
            visibility = View.GONE
        }
    }
}
