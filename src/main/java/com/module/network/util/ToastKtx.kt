/*
 * Stores the context that toast and toastLong use, set through init.
 */
package com.module.network.util

import android.content.Context

class ToastKtx {

    companion object {
        internal var mContext: Context? = null

        fun init(context: Context) {
            mContext = context
        }
    }
}
