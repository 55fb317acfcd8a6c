/*
 * A file-item row that inflates its layout into itself and fills name, size, creation text,
 * recycle time, label and three icons from XML attributes once, at construction. Afterwards
 * callers can replace the texts, hide the label, pad the central icon and attach a click to the
 * left icon. Every setter and accessor looks its child up by id on each call, so they all rely on
 * the inflate in init.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.jalnovo.base.kts.view.setImageFromKtx
import com.jalnovo.base.kts.view.setTextFromKtx
import com.garlero.box.common.res.R
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick

class ItemFileDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QMUIRoundConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Inflation must come first, because every findViewById below and in the later methods
        // searches the children attached here with attachToRoot true.
        LayoutInflater.from(context).inflate(R.layout.common_view_item_filedetailview, this, true)
        // Attributes come only from the XML set with no default style, so defStyleAttr reaches the
        // superclass but not this lookup.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemFileDetailView)

        try {
            val titleValue = array.getString(R.styleable.ItemFileDetailView_itemfiledetailview_name)
            // The date_create attribute ends up in tv_detail, which is the view setCreateDate
            // writes later.
            val noteValue =
                array.getString(R.styleable.ItemFileDetailView_itemfiledetailview_date_create)
            val timeRecycle =
                array.getString(R.styleable.ItemFileDetailView_itemfiledetailview_time_recycle)
            val fileSize = array.getString(R.styleable.ItemFileDetailView_itemfiledetailview_size)
            val lable = array.getString(R.styleable.ItemFileDetailView_itemfiledetailview_lable)
            val centerImg =
                array.getDrawable(R.styleable.ItemFileDetailView_itemfiledetailview_icon)
            val rightTopImg =
                array.getDrawable(R.styleable.ItemFileDetailView_itemfiledetailview_icon_right_top)
            val leftImg =
                array.getDrawable(R.styleable.ItemFileDetailView_itemfiledetailview_icon_left)

            findViewById<AppCompatTextView>(R.id.tv_name).setTextFromKtx(titleValue)
            findViewById<AppCompatTextView>(R.id.tv_size).setTextFromKtx(fileSize)
            findViewById<AppCompatTextView>(R.id.tv_detail).setTextFromKtx(noteValue)
            findViewById<AppCompatTextView>(R.id.tv_time_recycle).setTextFromKtx(timeRecycle)
            findViewById<AppCompatTextView>(R.id.tv_lable).setTextFromKtx(lable)
            // The central type icon goes into the MaskImageView, and both typeImageView and
            // maskImageView reach this same view.
            findViewById<MaskImageView>(R.id.iv_type).setImageResource(centerImg)
            findViewById<AppCompatImageView>(R.id.iv_left).setImageFromKtx(context, leftImg)
            findViewById<AppCompatImageView>(R.id.iv_right_top).setImageFromKtx(context, rightTopImg)

        } finally {
            // Recycling in finally releases the TypedArray even when a lookup or setter above
            // throws.
            array.recycle()
        }
    }

    /**
     * The padding is given in dp, converted to pixels through the context and applied to all four
     * sides; 8 becomes 8 × screen density px.
     */
    fun setIconPadding(padding: Int) {
        findViewById<MaskImageView>(R.id.iv_type).setPadding(
            context.dip(padding),context.dip(padding),context.dip(padding),context.dip(padding))
    }

    fun setName(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_name).setTextFromKtx(str)
    }

    fun setCreateDate(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_detail).setTextFromKtx(str)
    }

    fun setTimeRecycle(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_time_recycle).setTextFromKtx(str)
    }

    fun setSize(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_size).setTextFromKtx(str)
    }

    fun setLable(str: String?) {
        findViewById<AppCompatTextView>(R.id.tv_lable).setTextFromKtx(str)
    }

    fun setLableVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden label also gives up its space in the layout.
        findViewById<AppCompatTextView>(R.id.tv_lable).visibility = if (visible) View.VISIBLE else View.GONE
    }

    val typeImageView: ImageView
        get() = findViewById<MaskImageView>(R.id.iv_type).getImageView()

    val maskImageView: MaskImageView
        get() = findViewById(R.id.iv_type)

    val leftIconImageView: ImageView
        get() = findViewById<AppCompatImageView>(R.id.iv_left)

    val imageViewRightSelecte: ImageView
        get() = findViewById<AppCompatImageView>(R.id.iv_right_top_selecte)

    val imageViewRightTop: ImageView
        get() = findViewById<AppCompatImageView>(R.id.iv_right_top)

    fun setOnIconLeftClick(block: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.iv_left).onClick { block.invoke() }
    }
}
