/*
 * Shows toasts. Success and failure messages come from string resources through
 * BaseApplication.context, while toastStaring passes a fixed literal.
 */
package com.garlero.box.common.util

import com.jalnovo.base.base.BaseApplication
import com.garlero.box.common.res.R
import com.module.network.util.toast

fun toastDefaultSuccess() {
    toast(BaseApplication.context.getString(R.string.common_operation_success))
}

fun toastDefaultFailure() {
    toast(BaseApplication.context.getString(R.string.common_operation_failure))
}

fun toastStaring() {
    toast("系统正在初始化，请稍后")
}
