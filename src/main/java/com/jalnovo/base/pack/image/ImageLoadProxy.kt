/*
 * Gives callers one ImageLoad entry point that forwards each call unchanged to GlideFacade. Each
 * method passes its arguments straight through and returns the delegate's result. This includes
 * the blocking getCacheBitmap and its exceptions.
 */
package com.jalnovo.base.pack.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import java.util.concurrent.ExecutionException

object ImageLoadProxy : ImageLoad {
    /**
     * Lazy only defers reading the GlideFacade singleton. The field is typed as the concrete
     * facade, so changing the image library means changing this type.
     */
    private val imageLoad: GlideFacade by lazy { GlideFacade }

    override fun load(context: Context, imageView: ImageView, resId: Int) {
        imageLoad.load(context, imageView, resId)
    }

    override fun load(context: Context, imageView: ImageView, url: String, defaultResId: Int) {
        imageLoad.load(context, imageView, url, defaultResId)

    }

    override fun load(context: Context, imageView: ImageView, drawable: Drawable) {
        imageLoad.load(context, imageView, drawable)
    }

    override fun load(context: Context, imageView: ImageView, bitmap: Bitmap) {
        imageLoad.load(context, imageView, bitmap)
    }

    override fun load(context: Context, imageView: ImageView, uri: Uri) {
        imageLoad.load(context, imageView, uri)
    }

    override fun load(context: Context, imageView: ImageView, path: String) {
        imageLoad.load(context, imageView, path)
    }

    override fun loadGifAsBitmap(context: Context, imageView: ImageView, uri: Uri) {
        imageLoad.loadGifAsBitmap(context, imageView, uri)
    }

    override fun loadGif(context: Context, imageView: ImageView, uri: Uri) {
        imageLoad.loadGif(context, imageView, uri)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap {
        // Blocks like the facade's version; call it off the main thread.
        return imageLoad.getCacheBitmap(context, uri, width, height)
    }
}
