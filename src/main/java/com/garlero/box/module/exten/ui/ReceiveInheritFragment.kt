/*
 * Shows one received inheritance record as a read-only bottom sheet. Callers build it with
 * getInstance, and the init block registers the bean with keepInArguments, so it can be restored
 * when Android re-creates the sheet. initView copies the bean's name, sender address, memo and two
 * timestamps into the layout, and puts the "unknown" string in the fields the bean has no data
 * for. initClick hides the modify and delete controls, so the sheet has nothing to act on.
 */
package com.garlero.box.module.exten.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.base.base.BaseFullBottomSheetFragment
import com.jalnovo.view.ItemIconView
import com.garlero.box.common.res.view.FileDetailView
import com.garlero.box.funcation.dbchain.ktx.system.formatToDate
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.module.exten.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

@Suppress("SetTextI18n")
class ReceiveInheritFragment private constructor(private var inheritBean: InheritBean) : BaseFullBottomSheetFragment() {

    companion object {
        /**
         * The primary constructor is private, so this is the only way for outside code to supply
         * the bean.
         */
        fun getInstance(inheritBean: InheritBean) = ReceiveInheritFragment(inheritBean)
    }

    /**
     * The form Android uses to re-create the sheet: inheritBean then comes back from arguments.
     */
    constructor() : this(InheritBean())

    /**
     * Runs for both constructors, so the no-arg form starts with an empty InheritBean until the
     * lambda assigns the bean it is handed, which initView then reads.
     */
    init {
        keepInArguments(inheritBean, InheritBean::class.java) { inheritBean = it }
    }

    override fun getLayoutId() = R.layout.exten_fragment_extends

    override fun initView(view: View) {
        super.initView(view)

        requireView().findViewById<FileDetailView>(R.id.view_file_detail).apply {
            setName(inheritBean.name)
            // The bean has no size field here, so the size always shows the shared "unknown"
            // string.
            setSize(getString(com.garlero.box.common.R.string.common_unknow))
        }

        requireView().findViewById<AppCompatTextView>(R.id.tv_inherit_name).text = String.format(
            getString(com.garlero.box.common.R.string.common_launch_name),
            ""
        )

        // The sender address is wrapped in corner brackets with no other formatting.
        requireView().findViewById<AppCompatTextView>(R.id.tv_address).text =
            "「" + inheritBean.from_address + "」"

        // Both timestamps go through formatToDate with the same minute-precision pattern, and each
        // fills the placeholder of its own label string.
        requireView().findViewById<AppCompatTextView>(R.id.tv_date_add).text = String.format(
            getString(com.garlero.box.common.R.string.common_date_added),
            inheritBean.created_at.formatToDate("yyyy-MM-dd HH:mm")
        )

        requireView().findViewById<AppCompatTextView>(R.id.tv_date_extends).text = String.format(
            getString(com.garlero.box.common.R.string.common_date_inherit),
            inheritBean.receive_time.formatToDate("yyyy-MM-dd HH:mm")
        )

        requireView().findViewById<AppCompatTextView>(R.id.tv_memo).text = inheritBean.memo
        requireView().findViewById<AppCompatTextView>(R.id.tv_last_open_time).text =
            getString(com.garlero.box.common.R.string.common_unknow)
    }

    /**
     * Both controls are hidden rather than given click handlers, so a received record can't be
     * edited or deleted from this sheet.
     */
    override fun initClick(view: View) {
        super.initClick(view)

        requireView().findViewById<QMUIRoundButton>(R.id.btn_modify).apply {
            visibility = View.GONE
        }

        requireView().findViewById<ItemIconView>(R.id.view_delete).apply {
            visibility = View.GONE
        }
    }
}
