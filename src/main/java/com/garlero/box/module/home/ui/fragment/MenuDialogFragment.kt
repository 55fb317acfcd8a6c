/*
 * Full-screen menu dialog with three tap targets, and each of them dismisses the dialog after
 * acting. Tapping the blurred backdrop only closes it. The editor row opens the
 * "/home/labelManger" route. The multiple-selection row runs block. Whether that row appears is
 * set from multipleEnable once the view exists.
 */
package com.garlero.box.module.home.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.res.base.BaseFullDialogFragment
import com.github.mmin18.widget.RealtimeBlurView
import com.garlero.box.module.home.R
import com.qmuiteam.qmui.kotlin.onClick

/**
 * Full-screen menu. Block is the caller's action for the multiple-selection row. A menu that
 * Android re-creates has neither, so it hides that row.
 */
class MenuDialogFragment(
    private val multipleEnable: Boolean = false,
    private val block: () -> Unit = {},
) : BaseFullDialogFragment() {
    companion object {
        /**
         * The instance is returned typed as AppCompatDialogFragment.
         */
        fun getInstance(multipleEnable: Boolean, block: () -> Unit): AppCompatDialogFragment {
            return MenuDialogFragment(multipleEnable, block)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_dialog_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click on this row is still wired in initClick, but while it is hidden it cannot be
        // tapped.
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_multiple).isVisible = multipleEnable
    }

    override fun initClick(view: View) {
        super.initClick(view)

        requireView().findViewById<RealtimeBlurView>(R.id.realtime_blurview).onClick {
            dismiss()
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.ll_editor).onClick {
            // If no activity is attached, navigation is skipped, but the dialog still closes.
            activity?.startActivityFromKtx("/home/labelManger")
            dismiss()
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.ll_multiple).onClick {
            // The caller's action runs before the dialog is dismissed.
            block.invoke()
            dismiss()
        }

    }


}
