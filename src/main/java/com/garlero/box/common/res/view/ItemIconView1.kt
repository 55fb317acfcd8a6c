/*
 * A list-row view with a central masked icon, a right icon and a bottom-right text set from XML
 * attributes at construction. Callers fill the title and value texts and the inner RecyclerView
 * afterwards. Accessors and setters look children up by id on each call, so they rely on the
 * layout inflated in init.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.jalnovo.base.kts.view.setImageFromKtx
import com.jalnovo.base.kts.view.setTextFromKtx
import com.garlero.box.common.res.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class ItemIconView1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QMUIRoundLinearLayout(context, attrs, defStyleAttr) {
    init {
        // The layout is attached with attachToRoot true, so tv_title, tv_value, rv_detail and the
        // icon ids are found among this view's own children.
        LayoutInflater.from(context).inflate(R.layout.common_view_item_recentpassword, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemIconView1)

        try {
            val rightImg = array.getDrawable(R.styleable.ItemIconView1_itemiconview1_icon_right)
            // Although it is read from the icon_left attribute, this drawable is shown in the
            // central iv_type mask view, which imageViewLeft also returns.
            val centerImg = array.getDrawable(R.styleable.ItemIconView1_itemiconview1_icon_left)
            val textRightBottom =
                array.getString(R.styleable.ItemIconView1_itemiconview1_text_right_bottom)

            findViewById<AppCompatImageView>(R.id.iv_icon_right).setImageFromKtx(
                context,
                rightImg
            )
            findViewById<MaskImageView>(R.id.iv_type).setImageResource(centerImg)

            findViewById<AppCompatTextView>(R.id.tv_right_bottom).setTextFromKtx(textRightBottom)
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading or applying an
            // attribute throws.
            array.recycle()
        }
    }

    fun setTitle(str: String) {
        // Assigns the text directly, unlike setTextRightBottom, which goes through setTextFromKtx
        // and accepts null.
        findViewById<AppCompatTextView>(R.id.tv_title).text = str
    }

    fun setValue(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_value).text = str
    }

    val recyclerView: RecyclerView
        get() = findViewById(R.id.rv_detail)

    val imageViewRight: ImageView
        get() = findViewById<AppCompatImageView>(R.id.iv_icon_right)

    val imageViewLeft: ImageView
        get() = findViewById<MaskImageView>(R.id.iv_type).getImageView()

    val maskImageView: MaskImageView
        get() = findViewById(R.id.iv_type)

    val textViewRightBottom: TextView
        get() = findViewById<AppCompatTextView>(R.id.tv_right_bottom)

    val imageViewRightSelecte: ImageView
        get() = findViewById<AppCompatImageView>(R.id.iv_right_top_selecte)

    fun setImageViewRightClick(block: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.iv_icon_right).onClick { block.invoke() }
    }

    fun setTextRightBottom(str: String?) {
        findViewById<AppCompatTextView>(R.id.tv_right_bottom).setTextFromKtx(str)
    }
}
