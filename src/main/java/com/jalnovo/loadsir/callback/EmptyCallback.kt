package com.jalnovo.loadsir.callback

import android.content.Context
import android.view.View
import com.jalnovo.loadsir.R
import com.kingja.loadsir.callback.Callback

class EmptyCallback : Callback() {

    override fun onCreateView(): Int {
        return R.layout.my_loadsir_callback_empty
    }

    /**
     * Returning false leaves the tap unconsumed, so LoadSir's reload listener runs when this empty
     * view is clicked.
     */
    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        /** This happens on click event that is set for the view. True if callback handles onclick event,
         * false if not.
         */
        return false
    }
}
