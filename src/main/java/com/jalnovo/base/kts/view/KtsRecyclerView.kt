/*
 * Sets up a RecyclerView with a LinearLayoutManager, either in its default vertical form or
 * scrolling horizontally. Two of the helpers also attach an adapter right after setting the
 * manager.
 */
package com.jalnovo.base.kts.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * default layoutManager adapter
 */
fun RecyclerView.defaultLinearLayoutManagerAdapter(
    context: Context,
    adapter: RecyclerView.Adapter<*>
) {
    defaultLinearLayoutManager(context)
    setAdapter(adapter)
}

/**
 * 横向水平滚动的Manager并设置adapter
 */
fun RecyclerView.horizontalLinearLayoutManagerAdapter(
    context: Context,
    adapter: RecyclerView.Adapter<*>
) {
    horizontalLinearLayoutManager(context)
    setAdapter(adapter)
}

/**
 * default linearLayoutManager
 */
fun RecyclerView.defaultLinearLayoutManager(context: Context) {
    // Two-argument constructor gives vertical orientation in normal, not reversed, order.
    layoutManager = LinearLayoutManager(context)
}

/**
 * 横向水平滚动的Manager
 */
fun RecyclerView.horizontalLinearLayoutManager(context: Context) {
    // Final false keeps items in start-to-end order instead of reversing them.
    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
}
