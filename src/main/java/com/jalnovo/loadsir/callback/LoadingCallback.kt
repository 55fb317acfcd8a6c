/*
 * Loading page for LoadSir that plays a PAG animation from the app assets while shown and stops it
 * when the page is detached.
 */
package com.jalnovo.loadsir.callback

import android.content.Context
import android.view.View
import com.jalnovo.loadsir.R
import com.kingja.loadsir.callback.Callback
import org.libpag.PAGFile
import org.libpag.PAGView

class LoadingCallback : Callback() {

    /**
     * Kept between onViewCreate and onDetach so the animation started on create can be stopped; it
     * is null before creation and after detach.
     */
    private var pageView: PAGView? = null

    override fun onCreateView(): Int {
        return R.layout.my_loadsir_callback_loading
    }

    override fun onViewCreate(context: Context?, view: View?) {
        super.onViewCreate(context, view)
        pageView = view!!.findViewById(R.id.view_pagview)
        val pagFile = PAGFile.Load(context!!.assets, "box_loading.pag");
        pageView?.apply {
            setScaleMode(3)
            setRepeatCount(-1)
            setFile(pagFile)
            play()
        }

    }

    override fun onDetach() {
        super.onDetach()
        pageView?.stop()
        pageView=null
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        // Unlike the empty and error pages, this returns true.
        return true
    }
}
