/*
 * Small TextView helpers: swap bold and normal default typefaces between two views, mask text with
 * a password transformation, and cap EditText input length.
 */
package com.jalnovo.base.kts.view

import android.graphics.Typeface
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.TextView

/**
 * textview的属性样式
 */
fun textViewFontStyleSwitch(tvBold: TextView, tvNormal: TextView) {
    tvBold.fontBold()
    tvNormal.fontNormal()
}

fun TextView.fontBold() {
    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
}

fun TextView.fontNormal() {
    typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
}

/**
 * 显示星号
 */
fun TextView.showXing(isShow: Boolean) {
    // True masks the text as a password; false applies the transformation that shows it plainly.
    transformationMethod = if (isShow) {
        PasswordTransformationMethod.getInstance()
    } else {
        HideReturnsTransformationMethod.getInstance()
    }
}

fun EditText.setInputLength(lenth: Int) {
    // Replaces all existing input filters with this single length filter, so any earlier filters
    // are dropped.
    filters = arrayOf<InputFilter>(android.text.InputFilter.LengthFilter(lenth))
}
