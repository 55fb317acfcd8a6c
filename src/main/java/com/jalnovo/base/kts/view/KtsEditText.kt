/*
 * Toggles an EditText's masking: true applies the shared password transformation so characters
 * show as dots, false shows text plainly.
 */
package com.jalnovo.base.kts.view

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText

/**
 * 显示星号
 */
fun EditText.showXing(isShow: Boolean) {
    transformationMethod = if (isShow) {
        PasswordTransformationMethod.getInstance()
    } else {
        HideReturnsTransformationMethod.getInstance()
    }
}
