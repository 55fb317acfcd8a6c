/*
 * Builds a settings-style row by inflating a fixed layout into a rounded linear layout. The
 * constructor then fills a left icon, title, right text, detail text and a trailing icon from XML
 * attributes. Title and detail colours fall back to the view_black colour resource when they are
 * not set. After construction, callers can replace the icon, title or right text, or take the
 * trailing image view and change it directly. Each accessor looks up its child by id on every
 * call, so the layout must keep those ids.
 */
package com.jalnovo.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.view.ktx.setImageFromKtx
import com.jalnovo.view.ktx.setTextFromKtx
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class ItemIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QMUIRoundLinearLayout(context, attrs, defStyleAttr) {
    init {
        // Passing true attaches the inflated children directly to this view, which is why
        // findViewById on this finds them below.
        LayoutInflater.from(context).inflate(R.layout.view_itemiconview,this,true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemIconView)
        try {
            val icon = typedArray.getDrawable(R.styleable.ItemIconView_itemiconview_icon)
            val iconRight = typedArray.getDrawable(R.styleable.ItemIconView_itemiconview_icon_right)
            val text = typedArray.getString(R.styleable.ItemIconView_itemiconview_text)
            val textRight = typedArray.getString(R.styleable.ItemIconView_itemiconview_text_right)
            val textDetail = typedArray.getString(R.styleable.ItemIconView_itemiconview_text_detail)
            val hideRightIcon = typedArray.getBoolean(R.styleable.ItemIconView_itemiconview_hide_right_icon,false)
            val textColor =
                typedArray.getColor(R.styleable.ItemIconView_itemiconview_text_color, context.getColor(R.color.view_black))
            val detailColor =
                typedArray.getColor(R.styleable.ItemIconView_itemiconview_text_detail_color, context.getColor(R.color.view_black))
            findViewById<AppCompatImageView>(R.id.iv_icon).setImageFromKtx(context,icon)
            findViewById<AppCompatTextView>(R.id.tv_text).setTextFromKtx(text)
            findViewById<AppCompatTextView>(R.id.tv_right).setTextFromKtx(textRight)
            findViewById<AppCompatTextView>(R.id.tv_detail).setTextFromKtx(textDetail)
            findViewById<AppCompatTextView>(R.id.tv_text).setTextColor(textColor)
            findViewById<AppCompatTextView>(R.id.tv_detail).setTextColor(detailColor)

            findViewById<AppCompatImageView>(R.id.iv_more).apply {
                if (hideRightIcon){
                    visibility = View.GONE
                }else{
                    // If no icon_right attribute is given, the trailing icon falls back to the
                    // bundled view_ic_more_white drawable. When hide_right_icon is true, the view
                    // is set to GONE and any given icon is ignored.
                    var rightIcon = iconRight
                    if (rightIcon == null){
                        rightIcon = context.getDrawable(R.drawable.view_ic_more_white)
                    }

                    findViewById<AppCompatImageView>(R.id.iv_more).setImageFromKtx(context,rightIcon)
                    visibility = View.VISIBLE
                }
            }
        } finally {
            // Recycling happens in finally, so the attribute array is returned even when reading a
            // drawable or colour throws.
            typedArray.recycle()
        }
    }

    fun setIcon(icon:Drawable?){
        findViewById<AppCompatImageView>(R.id.iv_icon).setImageFromKtx(context,icon)
    }

    fun setTitleText(text:String){
        findViewById<AppCompatTextView>(R.id.tv_text).setTextFromKtx(text)
    }

    fun setTextRight(text:String){
        findViewById<AppCompatTextView>(R.id.tv_right).setTextFromKtx(text)
    }

    /**
     * Returns the trailing image view itself, so callers can attach listeners or set images on it.
     */
    fun getIconRight():ImageView = findViewById<AppCompatImageView>(R.id.iv_more)
}
