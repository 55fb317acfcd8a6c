/*
 * Shows short or long toasts using the context stored by ToastKtx.init.
 */
package com.module.network.util

import android.widget.Toast

fun toast(msg: String) {
    Toast.makeText(ToastKtx.mContext, msg, Toast.LENGTH_SHORT).show()
}

fun toastLong(msg: String) {
    Toast.makeText(ToastKtx.mContext, msg, Toast.LENGTH_LONG).show()
}
