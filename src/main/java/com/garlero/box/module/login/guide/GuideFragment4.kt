/*
 * Shows the final guide page, whose start button stores a false guide flag through Config, opens
 * the "/login/mnemonic/enter" route and finishes the hosting activity.
 */
package com.garlero.box.module.login.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalnovo.base.base.BaseFragment
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.storage.Config
import com.garlero.box.module.login.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class GuideFragment4 : BaseFragment() {

    /**
     * 布局
     */
    override fun getLayoutId() = R.layout.login_guide_4

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun initClick(view: View) {
        super.initClick(view)
        // getView() is read with !!, so this listener can only be set once onCreateView has
        // returned a view.
        getView()!!.findViewById<QMUIRoundButton>(R.id.btn_start).setOnClickListener {
            // The flag is saved before navigating so it is already stored when the next screen
            // starts.
            Config.saveGuide(false)
            activity?.startActivityFromKtx("/login/mnemonic/enter")
            // Finishing the host activity removes the guide from the back stack, so Back from the
            // next screen does not return here.
            activity?.finish()
        }
    }
}
