/*
 * Builds a file-details panel by inflating a fixed layout into itself. At construction it fills
 * the name, size, open-time and create-time texts and two icons from XML attributes, which are
 * read once. Afterwards, callers can replace the name, size and create time through setters that
 * look up the same child views by id, or reach the type icon view directly. The open time and the
 * top-right icon have no setters, so they only come from XML.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.base.kts.view.setImageFromKtx
import com.jalnovo.base.kts.view.setTextFromKtx
import com.garlero.box.common.res.R

class FileDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundConstraintLayout(context, attrs, defStyleAttr) {

    init {

        // With a root given and attachToRoot true, inflate returns this view itself, so lookups on
        // view here and on this in the setters find the same children.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.common_view_filedetailview, this, true)

        // Any attribute missing from the XML comes back as a null string or drawable and is passed
        // on unchanged to the view helpers below.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FileDetailView)
        try {
            val nameString =
                typedArray.getString(R.styleable.FileDetailView_filedetailview_name)
            val sizeString =
                typedArray.getString(R.styleable.FileDetailView_filedetailview_size)
            val timeOpenString =
                typedArray.getString(R.styleable.FileDetailView_filedetailview_opentime)
            val timeCreatString =
                typedArray.getString(R.styleable.FileDetailView_filedetailview_createtime)

            val iconDrawablle =
                typedArray.getDrawable(R.styleable.FileDetailView_filedetailview_icon)
            val iconRightTopDrawablle =
                typedArray.getDrawable(R.styleable.FileDetailView_filedetailview_icon_right_top)


            view.findViewById<AppCompatTextView>(R.id.tv_name).setTextFromKtx(nameString)
            view.findViewById<AppCompatTextView>(R.id.tv_size).setTextFromKtx(sizeString)
            view.findViewById<AppCompatTextView>(R.id.tv_time_open).setTextFromKtx(timeOpenString)
            view.findViewById<AppCompatTextView>(R.id.tv_time_create)
                .setTextFromKtx(timeCreatString)

            view.findViewById<MaskImageView>(R.id.iv_type).setImageResource(iconDrawablle)

            view.findViewById<AppCompatImageView>(R.id.iv_right_top)
                .setImageFromKtx(context, iconRightTopDrawablle)

        } finally {
            // Recycling in finally returns the typed array even if a lookup or setter throws; the
            // array must not be read after this.
            typedArray.recycle()
        }
    }

    fun setName(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_name).setTextFromKtx(str)
    }

    fun setSize(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_size).setTextFromKtx(str)
    }

    fun setCreateTime(str: String) {
        findViewById<AppCompatTextView>(R.id.tv_time_create).setTextFromKtx(str)
    }


    /**
     * Exposes the type icon so callers can change it beyond what the constructor set from XML.
     */
    fun getMaskImageView(): MaskImageView {
        return findViewById<MaskImageView>(R.id.iv_type)
    }

}
