/*
 * A full-screen dialog with a title and one text field whose input length is set from
 * inputMaxLength, which defaults to 12. Cancel only dismisses. Confirm passes the field's current
 * text to the optional callback and then dismisses. The constructor's hint is shown as the title
 * and content as the field's placeholder, and getInstance passes its title and hint in that order.
 */
package com.garlero.box.common.res.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.base.kts.view.setInputLength
import com.garlero.box.common.res.R
import com.garlero.box.common.res.base.BaseFullDialogFragment
import com.garlero.box.common.res.base.ICallback
import com.garlero.box.common.res.view.QMUIRoundEditText
import com.qmuiteam.qmui.kotlin.onClick

/**
 * 编辑 dialog
 */
@SuppressLint("NonConstantResourceId")
class EditDialogFragment(
    val hint: String,
    val content: String,
    private val callback: ICallback<String>? = null,
    private val inputMaxLength: Int = 12,
) : BaseFullDialogFragment() {
    /** The form Android uses to re-create the dialog; see closesWhenRecreated. */
    constructor() : this("", "")

    /**
     * An instance re-created through the no-arg constructor has empty texts and no callback, so it
     * has nothing meaningful to show or report.
     */
    override val closesWhenRecreated = true

    companion object {
        fun getInstance(
            title: String,
            hint: String,
            callback: ICallback<String>? = null,
            inputMaxLength: Int = 12,
        ): EditDialogFragment {
            return EditDialogFragment(title, hint, callback, inputMaxLength)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.common_dialog_edit, container, false).apply {
            findViewById<TextView>(R.id.tv_title).text = hint
            findViewById<EditText>(R.id.et_content).apply {
                // Inside this apply, hint is the EditText's own property, so the placeholder
                // becomes content; the outer hint was used for the title above.
                hint = content
                setInputLength(inputMaxLength)
            }
        }
    }

    override fun initClick(view: View) {
        super.initClick(view)
        requireView().findViewById<AppCompatTextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_confirm).onClick {
            // The callback gets the text before dismiss runs; an empty field yields an empty
            // string.
            callback?.onCallback(requireView().findViewById<QMUIRoundEditText>(R.id.et_content).text.toString())
            dismiss()
        }
    }

}
