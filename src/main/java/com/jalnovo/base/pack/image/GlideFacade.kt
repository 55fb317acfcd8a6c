/*
 * Implements ImageLoad with Glide. The display methods start a request tied to the given context
 * and load the source into the ImageView without waiting. Only the URL overload sets placeholder
 * and error images, both to one default resource. getCacheBitmap is the one blocking call: it
 * submits a sized bitmap request and waits on its future, passing on interrupt or execution
 * exceptions.
 */
package com.jalnovo.base.pack.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import java.util.concurrent.ExecutionException

object GlideFacade : ImageLoad {


    override fun load(context: Context, imageView: ImageView, resId: Int) {
        Glide.with(context)
                .load(resId)
                .into(imageView)
    }

    override fun load(context: Context, imageView: ImageView, url: String, defaultResId: Int) {
        // The same resource shows while the URL loads and stays if the load fails.
        val options = RequestOptions()
                .error(defaultResId)
                .placeholder(defaultResId)

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView)
    }

    override fun load(context: Context, imageView: ImageView, drawable: Drawable) {
        Glide.with(context)
                .load(drawable)
                .into(imageView)
    }

    override fun load(context: Context, imageView: ImageView, bitmap: Bitmap) {
        Glide.with(context)
                .load(bitmap)
                .into(imageView)
    }

    override fun load(context: Context, imageView: ImageView, uri: Uri) {
        Glide.with(context)
                .load(uri)
                .into(imageView)
    }

    override fun load(context: Context, imageView: ImageView, path: String) {
        Glide.with(context)
                .load(path)
                .into(imageView)
    }

    override fun loadGifAsBitmap(context: Context, imageView: ImageView, uri: Uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(imageView)
    }

    override fun loadGif(context: Context, imageView: ImageView, uri: Uri) {
        Glide.with(context).asGif()
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap {
        // get() blocks the calling thread until the bitmap decodes at width x height, so it must
        // be called off the main thread.
        return Glide.with(context)
                .asBitmap()
                .load(uri)
                .submit(width, height)
                .get()
    }
}
