package com.jalnovo.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView subclass that offers the three standard view constructors and adds no behavior of
 * its own.
 */
class InterceptRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RecyclerView(context,attrs,defStyleAttr)
