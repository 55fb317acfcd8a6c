/*
 * Error page for LoadSir, inflating the error layout.
 */
package com.jalnovo.loadsir.callback

import android.content.Context
import android.view.View
import com.jalnovo.loadsir.R
import com.kingja.loadsir.callback.Callback

class ErrorCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.my_loadsir_callback_error
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        // Returning false means the reload click is not handled here, the same as the empty page.
        return false
    }
}
