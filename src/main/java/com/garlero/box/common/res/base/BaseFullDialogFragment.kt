package com.garlero.box.common.res.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment

/**
 * 全屏弹窗：窗口铺满、背景透明，布局由子类 onCreateView 给出；视图建好后调用 initClick
 */
abstract class BaseFullDialogFragment : AppCompatDialogFragment() {

    open fun initClick(view: View) {}

    /**
     * True for a dialog that acts only through its callback. Android re-creates a dialog through
     * its no-argument constructor, without that callback, so such a dialog then closes at once.
     */
    protected open val closesWhenRecreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null && closesWhenRecreated) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClick(view)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
