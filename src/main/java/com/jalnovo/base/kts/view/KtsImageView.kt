package com.jalnovo.base.kts.view

import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * 简单的通过状态
 * @param state 状态的判断
 * @param target 状态ok时的imageRes
 * @param imageNo 状态no时的imageRes
 */
fun ImageView.imgForState(state: Boolean, @DrawableRes target: Int, @DrawableRes imageNo: Int) {
    // Both branches set a resource, so the image always matches the latest state.
    if (state) {
        setImageResource(target)
    } else {
        setImageResource(imageNo)
    }
}
