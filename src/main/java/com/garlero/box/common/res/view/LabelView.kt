/*
 * Label chip with an icon, a name and an optional close icon. The initial close-icon visibility
 * and selection come from XML attributes, both defaulting to false. Changing the selection later
 * flips the root's selected flag and swaps the icon between two fixed drawables. A close click
 * hands back the name shown at that moment, so the caller can tell which label was dismissed.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.jalnovo.base.kts.view.setImageFromKtx
import com.jalnovo.base.kts.view.setTextFromKtx
import com.garlero.box.common.res.R
import com.qmuiteam.qmui.kotlin.onClick

/**
 * Description:label view
 */
class LabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.common_view_labelview, this, true)
        // The typed array is recycled in finally, so it is released even if reading an attribute
        // throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelView)
        try {
            typedArray.getBoolean(R.styleable.LabelView_visible_close,false).run {
                setVisibleClose(this==true)
            }
            val isSelect = typedArray.getBoolean(R.styleable.LabelView_selected,false)
            setSelecteForLabel(isSelect)
        }finally {
            typedArray.recycle()
        }

    }
    fun setName(str:String){
        findViewById<AppCompatTextView>(R.id.tv_name).setTextFromKtx(str)
    }
    fun setSelecteForLabel(selected:Boolean){
        // The root's selected flag and the icon are always updated together here, so they stay in
        // step.
        findViewById<LinearLayoutCompat>(R.id.ll_root).setSelected(selected)
        val drawable = if(selected){
            context.getDrawable(R.drawable.common_ic_lable_jing_selected)
        }else{
            context.getDrawable(R.drawable.common_ic_lable_jing)
        }
        findViewById<AppCompatImageView>(R.id.iv_icon).setImageFromKtx(context,drawable)
    }

    fun setOnCloseClick(block:(String)->Unit){
        findViewById<AppCompatImageView>(R.id.iv_close).onClick {
            // The name is read at click time, so a setName made after this handler was registered
            // is reflected in the value passed on.
            block.invoke(findViewById<AppCompatTextView>(R.id.tv_name).getText().toString())
        }
    }
    fun setVisibleClose(visibleClose:Boolean){
        findViewById<AppCompatImageView>(R.id.iv_close).setVisibility(if(visibleClose) { View.VISIBLE }else{View.GONE})
    }
    fun setSelectNotBg(){
        // Clears selection first, then overrides the root background with a fixed not-selected
        // shape.
        setSelecteForLabel(false)
        findViewById<LinearLayoutCompat>(R.id.ll_root).setBackgroundResource(R.drawable.common_shape_label_bg_not_select)
    }
    fun setTextColor(color: Int){
        findViewById<AppCompatTextView>(R.id.tv_name).setTextColor(color)
    }
    fun setLabelIcon(drawable: Drawable){
        // An icon set here is replaced by the next setSelecteForLabel call, which loads one of its
        // own two drawables.
        findViewById<AppCompatImageView>(R.id.iv_icon).setImageFromKtx(context,drawable)
    }
}
