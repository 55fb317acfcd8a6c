/*
 * Full-screen contacts dialog built from settings_fragment_contacts; the cancel icon dismisses it,
 * and callers obtain a new dialog from instance each time.
 */
package com.garlero.box.module.settings.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garlero.box.common.res.base.BaseFullDialogFragment
import com.garlero.box.module.settings.R
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.settings_fragment_contacts.*

class ContactsDialogFragment : BaseFullDialogFragment() {

    // Inflated without attaching, as the dialog framework places the returned view itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.settings_fragment_contacts, container, false)
    }

    override fun initClick(view: View) {
        // The base class's click setup runs first, then the cancel handler is added.
        super.initClick(view)
        iv_cancel.onClick {
            dismiss()
        }
    }

    companion object {
        /**
         * Entry point for callers. Every read builds a new dialog
         * rather than reusing one.
         */
        val instance: ContactsDialogFragment
            get() = ContactsDialogFragment()
    }
}
