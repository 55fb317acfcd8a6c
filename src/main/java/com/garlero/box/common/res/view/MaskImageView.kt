/*
 * Image holder with a mask overlay stacked over the image. Loading from a resource id or a
 * drawable hides the overlay, while loading from a path shows it. setMask only picks which overlay
 * drawable is used and leaves its visibility unchanged.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.jalnovo.base.pack.image.ImageLoadProxy
import com.garlero.box.common.res.R

/**
 * Description:image with mask
 */
class MaskImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.common_maskimageview, this, true)
    }

    fun setImageResource(resId: Int) {
        ImageLoadProxy.load(context, findViewById<AppCompatImageView>(R.id.iv), resId)
        findViewById<AppCompatImageView>(R.id.mask).visibility = View.GONE
    }

    fun setImageResource(drawable: Drawable?) {
        // A null drawable does nothing: the previous image stays, and the mask keeps whatever
        // visibility it had.
        drawable?.run {
            ImageLoadProxy.load(context, findViewById<AppCompatImageView>(R.id.iv), drawable)
            findViewById<AppCompatImageView>(R.id.mask).visibility = View.GONE
        }
    }

    /**
     * 图片动态mask
     */
    fun setImage(path: String) {
        ImageLoadProxy.load(context, findViewById<AppCompatImageView>(R.id.iv), path)
        findViewById<AppCompatImageView>(R.id.mask).visibility = View.VISIBLE
    }
    fun setMask(flag:Int){
        // Only flag 0 selects common_ic_img_mask; any other value, e.g. 1 or -1, selects
        // common_ic_img_mask2.
        if(flag==0){
            findViewById<AppCompatImageView>(R.id.mask).setImageResource(R.drawable.common_ic_img_mask)
        }else{
            findViewById<AppCompatImageView>(R.id.mask).setImageResource(R.drawable.common_ic_img_mask2)
        }
    }
    fun getImageView(): ImageView {
        return findViewById<AppCompatImageView>(R.id.iv)
    }


}
