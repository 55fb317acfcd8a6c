package com.garlero.box.module.exten.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.base.base.BaseFullBottomSheetFragment
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.ItemIconView
import com.garlero.box.common.R
import com.garlero.box.common.dialog.showPromptDialog
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.res.view.FileDetailView
import com.garlero.box.common.util.toastDefaultFailure
import com.garlero.box.common.util.toastDefaultSuccess
import com.garlero.box.funcation.dbchain.ktx.system.formatToDate
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.util.interceptInheritComplete
import com.garlero.box.module.exten.R as ExtenR
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 启动遗产查看
 *
 */
class LaunchInheritFragment private constructor(
    private var inheritBean: InheritBean,
    private val callback: Callback? = null
) : BaseFullBottomSheetFragment() {
    /**
     * The form Android uses to re-create the sheet: inheritBean then comes back from arguments, the
     * callback does not.
     */
    constructor() : this(InheritBean())

    /**
     * Passes inheritBean to keepInArguments together with a setter lambda, which is why
     * inheritBean is a var; when the lambda runs, it replaces the bean the views and clicks read.
     */
    init {
        keepInArguments(inheritBean, InheritBean::class.java) { inheritBean = it }
    }

    override fun getLayoutId(): Int = ExtenR.layout.exten_fragment_extends

    /**
     * Fills every field of the sheet from inheritBean; file size and last open time are not stored
     * in the bean and always show the unknown-value string.
     */
    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<FileDetailView>(ExtenR.id.view_file_detail).apply {
            setName(inheritBean.name)
            setSize(getString(R.string.common_unknow))
        }

        requireView().findViewById<AppCompatTextView>(ExtenR.id.tv_inherit_name).apply {
            // The resource string is a format template, and the receiver's nickname is substituted
            // into its placeholder.
            text = String.format(
                getString(R.string.common_extends_name),
                inheritBean.receive_nikename
            )
        }
        requireView().findViewById<AppCompatTextView>(ExtenR.id.tv_address).apply {
            // The address is shown wrapped in corner brackets, with no template resource.
            text =
                "「${inheritBean.receive_address}」"
        }
        requireView().findViewById<AppCompatTextView>(ExtenR.id.tv_date_add).apply {
            text = String.format(
                getString(R.string.common_date_added),
                inheritBean.created_at.formatToDate("yyyy-MM-dd HH:mm")
            )
        }

        requireView().findViewById<AppCompatTextView>(ExtenR.id.tv_date_extends).apply {
            text = String.format(
                getString(R.string.common_date_inherit),
                inheritBean.receive_time.formatToDate("yyyy-MM-dd HH:mm")
            )
        }

        requireView().findViewById<AppCompatTextView>(ExtenR.id.tv_memo).apply {
            text = inheritBean.memo
        }

        requireView().findViewById<AppCompatTextView>(ExtenR.id.tv_last_open_time).apply {
            text = getString(R.string.common_unknow)
        }
    }

    /**
     * Which actions appear depends on inheritBean.isComplete: a completed record hides both modify
     * and delete, while any other record shows them and wires their clicks.
     */
    override fun initClick(view: View) {
        super.initClick(view)

        if (inheritBean.isComplete) {
            requireView().findViewById<QMUIRoundButton>(ExtenR.id.btn_modify).visibility = View.GONE
            requireView().findViewById<ItemIconView>(ExtenR.id.view_delete).visibility = View.GONE
        } else {
            requireView().findViewById<QMUIRoundButton>(ExtenR.id.btn_modify).apply {
                visibility = View.VISIBLE
                onClick {
                    // Each click re-checks interceptInheritComplete and stops there when it
                    // returns true, so nothing opens and the sheet stays up.
                    if (interceptInheritComplete(this@LaunchInheritFragment.inheritBean)) return@onClick
                    // The bean is serialized to JSON and sent to the "/Extends/modify" route under
                    // the key "extends_extends_modify"; the sheet is dismissed only after the
                    // navigation call.
                    mActivity.startActivityDataFromKtx(
                        "/Extends/modify",
                        "extends_extends_modify",
                        JsonParseProxy.toJsonString(this@LaunchInheritFragment.inheritBean)
                    )
                    dismiss()
                }
            }

            requireView().findViewById<ItemIconView>(ExtenR.id.view_delete).apply {
                visibility = View.VISIBLE
                onClick {

                    if (interceptInheritComplete(this@LaunchInheritFragment.inheritBean)) return@onClick
                    // When the fragment has no activity, no prompt is shown and the click does
                    // nothing.
                    activity?.let {
                        showPromptDialog(
                            it,
                            "确认要删除吗？"
                        ) {
                            // Deletion starts only from the confirm action of the prompt dialog.
                            delete(this@LaunchInheritFragment.inheritBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs in GlobalScope on the main thread, so the coroutine is not tied to this fragment's
     * lifecycle; the progress dialog is shown, Inherit.freeze runs on the IO dispatcher, and its
     * Boolean result picks the outcome.
     */
    private fun delete(inheritBean: InheritBean) {
        GlobalScope.launch(Dispatchers.Main) {
            showDialog()
            val result = withContext(Dispatchers.IO) {
                Inherit.freeze(inheritBean.id)
            }
            // The progress dialog is closed before branching, so it goes away on both success and
            // failure.
            cancelDialog()
            // On success the callback hears of the deletion before the toast and dismissal; on
            // failure only a toast shows and the sheet stays open.
            if (result) {
                callback?.onDelete(inheritBean)
                toastDefaultSuccess()
                dismiss()
            } else {
                toastDefaultFailure()
            }
        }
    }

    /**
     * Lets the opener react to a successful deletion; it is never called on failure, and a sheet
     * built through the no-argument constructor has no callback.
     */
    interface Callback {
        fun onDelete(inheritBean: InheritBean)
    }

    /**
     * Because the primary constructor is private, getInstance is the way other code supplies a
     * bean and callback.
     */
    companion object {
        /**
         * Builds the sheet with its bean and optional callback.
         */
        fun getInstance(inheritBean: InheritBean, callback: Callback? = null) =
            LaunchInheritFragment(inheritBean, callback)
    }
}
