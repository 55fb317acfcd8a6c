/*
 * Shows a membership card whose inner content area stretches as the finger drags down and snaps
 * back on release, and reports short taps to a listener. The constructor fixes the content's
 * padding, the margins and the two height bounds. onTouchEvent then shares downY, downTime and one
 * LayoutParams object across the down, move and up events of a gesture. vip and vip0 only swap the
 * badge image and the expiry text.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.garlero.box.common.res.R
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

/**
 * 简介：支持上下滑动弹回的CardView
 */
class VipCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : QMUIRoundLinearLayout(context, attrs, defStyleAttr) {

    var listener: OnVipClickListener? = null
    private var layoutParams: LinearLayout.LayoutParams
    private val defaultHeight: Int
    private val maxtHeight: Int

    init {
        LayoutInflater.from(context).inflate(R.layout.common_view_vipview, this, true)

        // This object is built once and reused for every height change. The margins set below only
        // take effect once it is assigned to the content view, during a move or up event.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<LinearLayoutCompat>(R.id.content).let {
            it.setPadding(0, context.dip(18), 0, 0)
        }
        layoutParams.setMargins(context.dip(9), context.dip(12), context.dip(9), 0)

        defaultHeight = context.dip(58)
        maxtHeight = context.dip(136)
    }

    fun vip(@DrawableRes imageRes: Int, str: String) {
        findViewById<AppCompatImageView>(R.id.iv_vip_type).setImageResource(imageRes)
        findViewById<AppCompatTextView>(R.id.tv_date).let {
            it.setText("$str"+"到期")
        }
    }

    fun vip0(@DrawableRes imageRes: Int){
        findViewById<AppCompatImageView>(R.id.iv_vip_type).setImageResource(imageRes)
        findViewById<AppCompatTextView>(R.id.tv_date).let {
            it.setText("")
        }
    }

    private var downY = 0f
    private var downTime = 0L

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        requestDisallowInterceptTouchEvent(true)   //如果是ViewGroup调用此方法，那么它的父布局不再拦截触摸事件
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = it.y
                    downTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE -> {
                    if (downY==0f){
                        downY = it.y
                    }
                    // The height grows by the vertical drag distance and is clamped between the
                    // two bounds. At density 1, a 40 px drag gives 58 + 40 = 98, a 100 px drag
                    // gives 158 and is capped at 136, and an upward drag falls back to 58.
                    val moveHeight = (defaultHeight + (it.y - downY)).toInt()
                    layoutParams.height =
                        if (moveHeight < maxtHeight) if (moveHeight > defaultHeight) moveHeight else defaultHeight else maxtHeight
                    findViewById<LinearLayoutCompat>(R.id.content).layoutParams = layoutParams
                }
                MotionEvent.ACTION_UP -> {
                    downY = 0f
                    layoutParams.height = defaultHeight
                    findViewById<LinearLayoutCompat>(R.id.content).layoutParams = layoutParams
                    // Any gesture shorter than 300 ms counts as a click, however far it moved. The
                    // height has already been reset above.
                    if (System.currentTimeMillis()-downTime<300){
                        listener?.onClick()
                    }
                }
                else -> {
                }
            }
        }
        // Consuming every event, DOWN included, keeps the following MOVE and UP events coming to
        // this view.
        return true
    }

    interface OnVipClickListener{
        fun onClick()
    }

}
