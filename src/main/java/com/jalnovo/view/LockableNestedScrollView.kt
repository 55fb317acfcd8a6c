/*
 * A NestedScrollView whose scrolling can be turned off at runtime through disableScrollable.
 */
package com.jalnovo.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * @description: 嵌套滚轮View
 */
class LockableNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    //是否禁止嵌套滚轮，true为禁止
    var disableScrollable = false

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (disableScrollable){
            true
        }else{
            super.onTouchEvent(ev)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While locked, returning true takes every touch away from child views, and onTouchEvent
        // then consumes it without scrolling, so neither this view nor its children react.
        return if (disableScrollable){
            true
        }else{
            super.onInterceptTouchEvent(ev)
        }
    }
}
