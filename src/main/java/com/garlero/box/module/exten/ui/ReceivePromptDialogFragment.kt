/*
 * A full-screen dialog that shows a title and a remark, with three actions: process, receive and
 * see. Each action calls the matching lambda passed in at construction and hands it the dialog
 * itself, so the caller decides what happens next, including whether to dismiss it. The no-arg
 * constructor fills in empty text and no-op lambdas, and closesWhenRecreated is set for that
 * re-created case.
 */
package com.garlero.box.module.exten.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.garlero.box.common.res.base.BaseFullDialogFragment
import com.garlero.box.module.exten.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

@Suppress("SetTextI18n")
class ReceivePromptDialogFragment(
    private val title: CharSequence,
    private val remark: CharSequence,
    val processBlock: (dialog: DialogFragment) -> Unit,
    val receiveBlock: (dialog: DialogFragment) -> Unit,
    val seeBlock: (dialog: DialogFragment) -> Unit
) : BaseFullDialogFragment() {
    /** The form Android uses to re-create the dialog; see closesWhenRecreated. */
    constructor() : this("", "", {}, {}, {})

    /**
     * Goes with the no-arg constructor, whose blank text and no-op callbacks would otherwise be
     * shown after re-creation.
     */
    override val closesWhenRecreated = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.exten_dialog_prompt_receive, container, false)
    }

    /**
     * The text is set after the base onViewCreated, from the values captured at construction.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatTextView>(R.id.tv_content).text = title

        requireView().findViewById<AppCompatTextView>(R.id.tv_remark).text = remark
    }

    /**
     * Each click passes this dialog to its block, so a block can dismiss it or keep it open.
     */
    override fun initClick(view: View) {
        super.initClick(view)
        requireView().findViewById<AppCompatTextView>(R.id.tv_process).onClick {
            processBlock.invoke(this)
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_confirm).onClick {
            receiveBlock.invoke(this)
        }
        requireView().findViewById<QMUIRoundButton>(R.id.btn_see).onClick {
            seeBlock.invoke(this)
        }
    }

    companion object {
        /**
         * declineBlock becomes processBlock, so it runs when tv_process is tapped.
         */
        fun getInstance(
            title: CharSequence,
            remark: CharSequence,
            declineBlock: (dialog: DialogFragment) -> Unit,
            receiveBlock: (dialog: DialogFragment) -> Unit,
            seeBlock: (dialog: DialogFragment) -> Unit
        ): ReceivePromptDialogFragment =
            ReceivePromptDialogFragment(title, remark, declineBlock, receiveBlock, seeBlock)
    }
}
