/*
 * Adapts the photo picker's ImageEngine calls to ImageLoadProxy, passing context, view and Uri
 * through in the proxy's argument order. Cached bitmaps are fetched at the requested size and may
 * block or throw, as the declared exceptions show.
 */
package com.garlero.box.common

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

import com.jalnovo.base.pack.image.ImageLoadProxy
import com.huantansheng.easyphotos.engine.ImageEngine

import java.util.concurrent.ExecutionException

object MyImageEngine : ImageEngine {
    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getCacheBitmap(
        context: Context, uri: Uri,
        width: Int, height: Int
    ): Bitmap? {
        return ImageLoadProxy.getCacheBitmap(context, uri, width, height)
    }

    override fun loadGif(context: Context, gifUri: Uri, imageView: ImageView) {

        ImageLoadProxy.load(context, imageView, gifUri)
    }

    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        ImageLoadProxy.loadGifAsBitmap(context, imageView, uri)
    }

    override fun loadGifAsBitmap(context: Context, gifUri: Uri, imageView: ImageView) {
        ImageLoadProxy.loadGifAsBitmap(context, imageView, gifUri)
    }
}
