/*
 * Shows a prompt dialog with an optional title and message, closed by tapping its cancel icon.
 */
package com.garlero.box.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.garlero.box.common.R
import com.garlero.box.common.res.base.BaseFullDialogFragment
import com.qmuiteam.qmui.kotlin.onClick

/**
 * Title and content are held in constructor properties, not in an arguments Bundle. Callers build
 * one through getInstance; the no-argument form is the one Android uses to re-create it.
 */
class CommonPromptDialogFragment(
    val title: String? = null,
    val content: String? = null
) :
    BaseFullDialogFragment() {
    companion object {
        /**
         * Returns the dialog typed as AppCompatDialogFragment, so callers only need that base type
         * to show it.
         */
        fun getInstance(
            title: String? = null,
            content: String? = null
        ): AppCompatDialogFragment {
            return CommonPromptDialogFragment(
                title = title,
                content = content
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery, not the inflater, adds the
        // returned view.
        return inflater.inflate(R.layout.commoncode_dialog_prompt_common, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null title or content leaves the layout's own text in place rather than clearing it.
        title?.also {
            requireView().findViewById<AppCompatTextView>(R.id.tv_title).text = it
        }
        content?.also {
            requireView().findViewById<AppCompatTextView>(R.id.tv_content).text = it
        }
    }

    override fun initClick(view: View) {
        super.initClick(view)
        // Tapping the cancel icon only dismisses the dialog; no result is passed back.
        requireView().findViewById<AppCompatImageView>(R.id.iv_cancel).onClick {
            dismiss()
        }
    }
}
