/*
 * Ties a view's visibility to its data: null hides the view with GONE, so it takes no layout
 * space, and any other value shows it and sets the content. An empty string still leaves the
 * TextView visible.
 */
package com.jalnovo.view.ktx

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalnovo.base.pack.image.ImageLoadProxy

fun TextView.setTextFromKtx(str: String?) {
    if (str == null) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
        this.text = str
    }
}

fun ImageView.setImageFromKtx(context: Context, drawable: Drawable?) {
    if (drawable == null) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
        ImageLoadProxy.load(context, this, drawable)
    }
}
