/*
 * Bottom-sheet fragment showing the settings_fragment_share layout, whose title bar's left icon
 * dismisses the sheet; getInstance returns a new instance on each call.
 */
package com.garlero.box.module.settings.ui

import android.view.View
import com.jalnovo.base.base.BaseFullBottomSheetFragment
import com.garlero.box.module.settings.R
import kotlinx.android.synthetic.main.settings_fragment_share.*

class ShareFragment : BaseFullBottomSheetFragment() {

    companion object {

        fun getInstance() = ShareFragment()
    }

    override fun getLayoutId() = R.layout.settings_fragment_share

    override fun initClick(view: View) {
        super.initClick(view)

        titlebar_view.setOnClickForIconLeft {
            this.dismiss()
        }
    }
}
