/*
 * Inflated row that lets the user type a label name, then save or dismiss it. The caller wires the
 * close and save handlers and receives the trimmed text from the save click. It then reports the
 * outcome through saveSuccess, which locks the field, or saveFailure, which puts focus back on it.
 */
package com.garlero.box.common.res.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import com.jalnovo.base.kts.view.setTextFromKtx
import com.garlero.box.common.res.R
import com.qmuiteam.qmui.kotlin.onClick

/**
 * Description:label edit
 */
class LabelEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isSave = false
        private set
    init {
        // Attaches the layout to this view; every later findViewById lookup of et_name, iv_close
        // and iv_save depends on this having run first.
        LayoutInflater.from(context).inflate(R.layout.common_view_labeleditview, this, true)
    }

    fun setName(str: String) {
        findViewById<AppCompatEditText>(R.id.et_name).setTextFromKtx(str)
    }
    fun getEditText():AppCompatEditText?{
        return findViewById(R.id.et_name)
    }
    fun setOnCloseClick(block:()->Unit){
        findViewById<AppCompatImageView>(R.id.iv_close).onClick {
            block.invoke()
        }
    }
    fun setOnSaveClick(block:(String)->Unit){
        findViewById<AppCompatImageView>(R.id.iv_save).onClick {
            // The handler gets the trimmed text, so input made only of spaces, e.g. "   ", trims
            // to empty and is rejected below without calling the block.
            val text = findViewById<AppCompatEditText>(R.id.et_name).text.toString().trim()
            if(text.isEmpty()){
                Toast.makeText(context,context.getString(R.string.common_please_insert_content), Toast.LENGTH_SHORT).show()
                return@onClick
            }
            block.invoke(text)
        }
    }
    fun saveSuccess(){
        // Clearing focus and disabling the field freezes the saved name, and hiding the save icon
        // stops any further save click from reaching the handler.
        findViewById<AppCompatEditText>(R.id.et_name).clearFocus()
        findViewById<AppCompatEditText>(R.id.et_name).isEnabled = false
        findViewById<AppCompatImageView>(R.id.iv_save).visibility = View.GONE
    }
    fun saveFailure(){
        findViewById<AppCompatEditText>(R.id.et_name).requestFocus()
    }
}
