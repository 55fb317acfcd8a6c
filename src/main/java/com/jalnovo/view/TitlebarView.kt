/*
 * Builds a title bar by inflating its own layout into itself, then filling a centered title, a
 * right-hand text with its color, and left and right icons from XML attributes. After init,
 * callers can change the texts and color, attach click blocks to both icons and the right text, or
 * take the right text and icon views directly. Each of these looks its child up by id, so it
 * depends on the inflation in init.
 */
package com.jalnovo.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalnovo.view.ktx.setImageFromKtx
import com.jalnovo.view.ktx.setTextFromKtx
import com.garlero.box.common.res.R as CommonR
import com.qmuiteam.qmui.kotlin.onClick

/**
 * Title bar with a centered title, left and right icons and a right text.
 */
class TitlebarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation must come before any findViewById, since it attaches the child views to this
     * layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_titlebarview, this, true)
        // With null attrs, as when built from code, the strings and drawables read as null and the
        // color takes its fallback.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TitlebarView)
        val textCenter: String?
        val textRight: String?
        val textRightColor: Int
        val drawableLeft: Drawable?
        val drawableRight: Drawable?
        try {
            textCenter = typedArray.getString(R.styleable.TitlebarView_titlebarview_text_center)
            textRight = typedArray.getString(R.styleable.TitlebarView_titlebarview_text_right)
            // If the attribute is absent, the color falls back to the common text color resolved
            // through the context.
            textRightColor =
                typedArray.getColor(
                    R.styleable.TitlebarView_titlebarview_text_right_color,
                    context.getColor(CommonR.color.common_text)
                )
            drawableLeft = typedArray.getDrawable(R.styleable.TitlebarView_titlebarview_img_left)
            drawableRight = typedArray.getDrawable(R.styleable.TitlebarView_titlebarview_img_right)
        } finally {
            // The TypedArray is recycled in finally so it is released even if a read fails; the
            // values were already copied out.
            typedArray.recycle()
        }
        findViewById<AppCompatTextView>(R.id.tv_center).setTextFromKtx(textCenter)
        findViewById<AppCompatTextView>(R.id.tv_right).setTextFromKtx(textRight)
        findViewById<AppCompatImageView>(R.id.iv_left).setImageFromKtx(
            context,
            drawableLeft
        )
        findViewById<AppCompatImageView>(R.id.iv_right).setImageFromKtx(
            context,
            drawableRight
        )
        // The color goes through the public setter, so XML and runtime changes take the same path.
        setRightTextColor(textRightColor)
    }

    fun setOnClickForIconLeft(block: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.iv_left).onClick {
            block.invoke()
        }
    }

    fun setOnClickForIconRight(block: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.iv_right).onClick {
            block.invoke()
        }
    }

    /**
     * Unlike init, which may pass a null title, this setter only takes a non-null String.
     */
    fun setCenterText(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_center).setTextFromKtx(str)
    }

    fun setRightText(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_right).setTextFromKtx(str)
    }

    fun setRightTextColor(color: Int) {
        findViewById<AppCompatTextView>(R.id.tv_right).setTextColor(color)
    }

    fun setOnClickForTextRight(block: () -> Unit) {
        findViewById<AppCompatTextView>(R.id.tv_right).onClick {
            block.invoke()
        }
    }

    /**
     * The result is typed as View, so TextView-specific calls need a cast.
     */
    fun getRightText():View{
        return findViewById<AppCompatTextView>(R.id.tv_right)
    }

    fun getRightIcon():View{
        return findViewById<AppCompatImageView>(R.id.iv_right)
    }
}
