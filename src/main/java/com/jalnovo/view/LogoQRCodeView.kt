/*
 * A frame layout that inflates a fixed QR code layout into itself; the code bitmap is supplied
 * later through setQRCode and shown in the iv_code image view.
 */
package com.jalnovo.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView

/**
 * @description: 带Logo的二维码
 */
class LogoQRCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_logoqrcodeview,this,true)
    }

    fun setQRCode(bitmap: Bitmap){
        findViewById<AppCompatImageView>(R.id.iv_code).setImageBitmap(bitmap)
    }


}
