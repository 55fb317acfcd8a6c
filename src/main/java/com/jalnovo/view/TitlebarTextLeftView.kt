/*
 * Builds a title bar by inflating its own layout into itself, reading a title and three optional
 * right-hand drawables from XML attributes, and handing them to the inflated text and image
 * children. The click setters and getters look the children up by id on every call, so they depend
 * on the inflation done in init, which the constructor always runs first.
 */
package com.jalnovo.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalnovo.view.ktx.setImageFromKtx
import com.jalnovo.view.ktx.setTextFromKtx
import com.qmuiteam.qmui.kotlin.onClick

/**
 * Title bar with a left-aligned title and up to three icons on the right.
 */
class TitlebarTextLeftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * Inflating with attachToRoot true makes the layout's views children of this ConstraintLayout,
     * which every findViewById below relies on.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_titlebartextleftview, this, true)
        // When the view is created from code, attrs is null and each getString or getDrawable
        // below returns null.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitlebarTextLeftView)
        val tileBarTitle: String?
        val drawableRight1: Drawable?
        val drawableRight2: Drawable?
        val drawableRight3: Drawable?
        try {
            tileBarTitle =
                typedArray.getString(R.styleable.TitlebarTextLeftView_titlebartextleft_text_title)
            drawableRight1 =
                typedArray.getDrawable(R.styleable.TitlebarTextLeftView_titlebartextleft_img_right1)

            drawableRight2 =
                typedArray.getDrawable(R.styleable.TitlebarTextLeftView_titlebartextleft_img_right2)

            drawableRight3 =
                typedArray.getDrawable(R.styleable.TitlebarTextLeftView_titlebartextleft_img_right3)
        } finally {
            typedArray.recycle()
        }
        // Any value may be null when its attribute was not set in XML, and it is passed on
        // unchanged to the ktx helpers.
        findViewById<AppCompatTextView>(R.id.tv_title).setTextFromKtx(tileBarTitle)
        findViewById<AppCompatImageView>(R.id.iv_right1).setImageFromKtx(context, drawableRight1)
        findViewById<AppCompatImageView>(R.id.iv_right2).setImageFromKtx(context, drawableRight2)
        findViewById<AppCompatImageView>(R.id.iv_right3).setImageFromKtx(context, drawableRight3)
    }


    /**
     * The block is wrapped in QMUI's onClick extension on the first right icon and runs when that
     * icon is clicked.
     */
    fun setOnClickForIconRight1(block: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.iv_right1).onClick {
            block.invoke()
        }
    }

    fun setOnClickForIconRight2(block: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.iv_right2).onClick {
            block.invoke()
        }
    }

    fun setOnClickForIconRight3(block: () -> Unit) {
        findViewById<AppCompatImageView>(R.id.iv_right3).onClick {
            block.invoke()
        }
    }

    /**
     * Returns the first right icon view itself, so callers can change its image or visibility
     * directly.
     */
    fun getIconRight1(): ImageView {
        return findViewById<AppCompatImageView>(R.id.iv_right1)
    }

    /**
     * The same child found by id is returned on every call, so changes made through it persist on
     * the title bar.
     */
    fun getIconRight2(): ImageView {
        return findViewById<AppCompatImageView>(R.id.iv_right2)
    }

    fun getIconRight3(): ImageView {
        return findViewById<AppCompatImageView>(R.id.iv_right3)
    }

}
