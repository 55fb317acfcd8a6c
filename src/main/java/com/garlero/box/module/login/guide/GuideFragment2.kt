/*
 * Second page of the login guide: a fragment that shows only the login_guide_2 layout.
 */
package com.garlero.box.module.login.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalnovo.base.base.BaseFragment
import com.garlero.box.module.login.R

class GuideFragment2 : BaseFragment() {

    /**
     * 布局
     */
    override fun getLayoutId() = R.layout.login_guide_2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned view.
        return inflater.inflate(getLayoutId(), container, false)
    }
}
