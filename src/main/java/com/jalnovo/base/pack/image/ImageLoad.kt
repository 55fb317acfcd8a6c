package com.jalnovo.base.pack.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import java.util.concurrent.ExecutionException

/**
 * An Int argument is a drawable resource id. A String is treated as a path unless a defaultResId
 * follows, which selects the url variant. getCacheBitmap blocks until the bitmap is ready and
 * throws InterruptedException if the waiting thread is interrupted or ExecutionException if
 * loading fails. In GlideFacade the other methods return at once and display when loading
 * finishes.
 */
interface ImageLoad {

    /**
     * show image
     * @param context context
     * @param imageView imageView
     * @param resId resourceid
     */
    fun load(context: Context, imageView: ImageView, resId: Int)

    /**
     * show image
     * @param context context
     * @param imageView imageView
     * @param url url
     * @param defaultResId defaultResId
     */
    fun load(context: Context, imageView: ImageView, url: String, defaultResId: Int)

    /**
     * show drawable
     * @param context context
     * @param imageView imageView
     * @param drawable drawable
     */
    fun load(context: Context, imageView: ImageView, drawable: Drawable)

    /**
     * show bitmap
     * @param context context
     * @param imageView imageView
     * @param bitmap bitmap
     */
    fun load(context: Context, imageView: ImageView, bitmap: Bitmap)

    /**
     * show uri
     * @param context context
     * @param imageView imageView
     * @param uri uri
     */
    fun load(context: Context, imageView: ImageView, uri: Uri)

    /**
     * show path
     * @param context context
     * @param imageView imageView
     * @param path path
     */
    fun load(context: Context, imageView: ImageView, path: String)

    /**
     * show gif by bitmap
     * @param context context
     * @param imageView imageView
     * @param uri uri
     */
    fun loadGifAsBitmap(context: Context, imageView: ImageView, uri: Uri)

    /**
     * show gif
     * @param context context
     * @param imageView imageView
     * @param uri uri
     */
    fun loadGif(context: Context, imageView: ImageView, uri: Uri)

    /**
     * get the cache bitmap
     * @param context context
     * @param uri uri
     * @param width width
     * @param height height
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap
}
