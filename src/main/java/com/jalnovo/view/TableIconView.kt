/*
 * A horizontal, centred icon-and-title view that switches between a normal and a liked appearance.
 * The constructor reads both icons, both title colours, the title and the initial liked flag from
 * XML attributes. It then passes the flag to likedStateChanged, which picks the matching colour
 * and icon. Both colours default to the view_black resource, so without colour attributes the
 * title looks the same in both states.
 */
package com.jalnovo.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.jalnovo.base.kts.view.setImageFromKtx

class TableIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private val icon:Drawable?
    private val title:String?
    private var liked:Boolean
    private var iconLiked:Drawable?
    private var titleColor:Int
    private var titleColorLiked:Int

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.view_tableiconview,this,true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TableIconView)
        try {
            icon = typedArray.getDrawable(R.styleable.TableIconView_tableiconview_img_icon)
            title = typedArray.getString(R.styleable.TableIconView_tableiconview_text_title)
            liked = typedArray.getBoolean(R.styleable.TableIconView_tableiconview_liked,false)
            iconLiked = typedArray.getDrawable(R.styleable.TableIconView_tableiconview_img_icon_liked)
            titleColor = typedArray.getColor(R.styleable.TableIconView_tableiconview_text_title_color,context.getColor(R.color.view_black))
            titleColorLiked = typedArray.getColor(R.styleable.TableIconView_tableiconview_text_title_color_liked,context.getColor(R.color.view_black))
            findViewById<AppCompatTextView>(R.id.tv_title).text = title
            // This call must come after the colours and icons are read, because likedStateChanged
            // uses those fields.
            likedStateChanged(liked)
        }finally {
            typedArray.recycle()
        }
    }

    /**
     * Changes only the title colour and the icon, using the stored attribute values. It can be
     * called any number of times; for example, true and then false restores the normal icon and
     * colour.
     */
    fun likedStateChanged(liked: Boolean) {
        if (liked) {
            findViewById<AppCompatTextView>(R.id.tv_title).setTextColor(titleColorLiked)
            findViewById<AppCompatImageView>(R.id.iv_icon).setImageFromKtx(context, iconLiked)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_title).setTextColor(titleColor)
            findViewById<AppCompatImageView>(R.id.iv_icon).setImageFromKtx(context, icon)
        }
    }
}
