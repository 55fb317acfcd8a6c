/*
 * Scroll container that, while scrolled to the top, hands downward drags to one view supplied from
 * outside instead of scrolling itself. onScrollChanged keeps isIntercept current.
 * dispatchTouchEvent sets childViewIntercept on such a drag and forwards MOVE and UP to that view.
 * onInterceptTouchEvent then keeps the container's own children out of the gesture.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.widget.NestedScrollView

class VipScrollViewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {

    private var downY: Float = 0f

    private var view: View? = null
    private var isIntercept = true
    //子View是否拦截滑动事件
    private var childViewIntercept = false

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        //滚动到顶部才可以拦截滑动事件
        isIntercept = t == 0
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> downY = it.y
                MotionEvent.ACTION_MOVE -> {
                    //如果移动的Y轴距离大于原始点Y轴距离，表示手指在向下滑动，子View才应该拦截事件
                    if (it.y > downY && isIntercept) {
                        childViewIntercept = true
                        // Falls back to normal scroll handling when setView has not been called.
                        return view?.dispatchTouchEvent(ev) ?: super.dispatchTouchEvent(ev)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // The UP goes to the view even if the finger has moved back above downY, so
                    // the view can finish and reset its drag.
                    if (childViewIntercept) {
                        view?.let { child ->
                            child.dispatchTouchEvent(ev)
                            childViewIntercept = false
                            //如果不返回true，那么ACTION_UP将不被执行
                            return true
                        }
                        return super.dispatchTouchEvent(ev)
                    }
                }
                else -> {

                }
            }
        }
        //防止子View拦截事件的时候，ScrollView自身无法滑动
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        //如果返回true，那么dispatchTouchEvent将不被执行
        return if (childViewIntercept) true else super.onInterceptTouchEvent(ev)
    }

    /**
     * Sets the view that receives the forwarded events. The events keep this container's
     * coordinates, since they are passed on unchanged.
     */
    fun setView(view: View?) {
        this.view = view
    }
}
