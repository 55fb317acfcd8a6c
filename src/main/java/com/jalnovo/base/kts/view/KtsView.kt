/*
 * View helpers toggle visibility and enabled state, and hide text or image views given null
 * content. Images are drawn through ImageLoadProxy. Clicks are throttled by keeping the last fired
 * time in a view tag.
 */
package com.jalnovo.base.kts.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalnovo.base.R
import com.jalnovo.base.pack.image.ImageLoadProxy

//隐藏自己显示[target]目标View
fun View.goneSelfShowTarget(target: View) {
    gone()
    target.visible()
}

//使自己不可点击并让目标可点击
fun View.disableSelfEnableTarget(target: View) {
    isEnabled = false
    target.isEnabled = true
}

//状态直接影响可见state
fun View.visibleForState(state: Boolean) {
    if (state) {
        visible()
    } else {
        gone()
    }
}

//状态直接影响可见性
fun View.backgroundForState(state: Boolean) {
    // Same effect as visibleForState: true shows the view, false sets it GONE; the background is
    // not changed.
    if (state) {
        visible()
    } else {
        gone()
    }
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun TextView.setTextFromKtx(str: String?) {
    // Null content hides the view as GONE, so it takes no layout space, and clears its text.
    if (str == null) {
        visibility = View.GONE
        text = str
    } else {
        visibility = View.VISIBLE
        text = str
    }
}

fun ImageView.setImageFromKtx(context: Context, drawable: Drawable?) {
    if (drawable == null) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        ImageLoadProxy.load(context, this, drawable)
    }
}

/**
 * 防抖点击事件，上次点击时间记录在view的tag中
 */
fun onThrottleListItemClick(wait: Long = 200, view: View, block: () -> Unit) {
    val currentTimeMillis = System.currentTimeMillis()
    // A missing or non-Long tag counts as 0, so the first click fires.
    val lastTimeMillis = view.getTag(R.id.qmui_click_timestamp) as? Long ?: 0L

    // Example with wait 200: after a click fired at t=900, a click at 1000 is ignored and the
    // stored time stays 900; a click at 1101 fires.
    if (currentTimeMillis - lastTimeMillis > wait) {
        view.setTag(R.id.qmui_click_timestamp, currentTimeMillis)
        block.invoke()
    }
}
