/*
 * A full-screen prompt with a title, a message and a confirm button whose label can be set.
 * getInstance fills in the title and button label from string resources when they are omitted.
 * showDefault formats a message and shows the dialog under the tag dialog_prompt. Cancel only
 * dismisses; confirm calls the callback with an empty string and then dismisses.
 */
package com.garlero.box.common.res.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import com.jalnovo.base.base.BaseApplication
import com.garlero.box.common.res.R
import com.garlero.box.common.res.base.BaseFullDialogFragment
import com.garlero.box.common.res.base.ICallback
import com.qmuiteam.qmui.kotlin.onClick

/**
 * 统一提示 dialog
 */
@SuppressLint("NonConstantResourceId")
class PromptDialogFragment(
    val title: String,
    val content: String,
    private val callback: ICallback<String>? = null,
    private val confirmBtnText: String? = null,
) : BaseFullDialogFragment() {
    /** The form Android uses to re-create the dialog; see closesWhenRecreated. */
    constructor() : this("", "")

    override val closesWhenRecreated = true

    companion object {
        /**
         * Default arguments are evaluated on each call, reading strings through
         * BaseApplication.context. Content has no default and comes after title, so callers that
         * skip title must pass content by name.
         */
        fun getInstance(
            title: String = BaseApplication.context.getString(R.string.common_prompt_common),
            content: String,
            callback: ICallback<String>? = null,
            confirmBtnText: String? = BaseApplication.context.getString(R.string.common_confirm),
        ): PromptDialogFragment {
            return PromptDialogFragment(title, content, callback, confirmBtnText)
        }

        fun showDefault(
            promptStr: String,
            manager: FragmentManager,
            block: (String) -> Unit,
        ) {
            // promptStr fills the format placeholder of common_prompt_content_s. block receives
            // the callback's value, which is the empty string passed by confirm.
            getInstance(content = String.format(
                BaseApplication.context.getString(R.string.common_prompt_content_s),
                promptStr), callback = {
                block(it)
            }).show(manager, "dialog_prompt")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.common_dialogfragment_prompt, container, false)
            .apply {
                findViewById<TextView>(R.id.tv_title).text = title
                findViewById<TextView>(R.id.tv_content).text = content
                // confirmBtnText is null when the dialog is built through the no-arg constructor,
                // and the button then shows no label.
                findViewById<TextView>(R.id.tv_confirm).text = confirmBtnText
            }
    }

    override fun initClick(view: View) {
        super.initClick(view)
        requireView().findViewById<AppCompatTextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_confirm).onClick {
            callback?.onCallback("")
            dismiss()
        }
    }

}
