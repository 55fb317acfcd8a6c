/*
 * A full-screen dialog built from the common_dialog layout with one text field. Cancel dismisses.
 * Confirm hands the field's current text to the optional callback but leaves the dialog open, so
 * each tap calls the callback again with whatever the field then holds.
 */
package com.garlero.box.common.res.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.garlero.box.common.res.R
import com.garlero.box.common.res.base.BaseFullDialogFragment
import com.garlero.box.common.res.base.ICallback
import com.garlero.box.common.res.view.QMUIRoundEditText
import com.qmuiteam.qmui.kotlin.onClick

@SuppressLint("NonConstantResourceId")
class ExtendsNewDialogFragment(
    private val callback: ICallback<String>? = null,
) : BaseFullDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.common_dialog, container, false)
    }

    override fun initClick(view: View) {
        super.initClick(view)
        requireView().findViewById<AppCompatTextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_confirm).onClick {
            // Without a callback, tapping confirm has no effect.
            callback?.onCallback(requireView().findViewById<QMUIRoundEditText>(R.id.et).text.toString())
        }
    }

}
