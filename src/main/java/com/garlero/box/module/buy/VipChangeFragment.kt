/*
 * Shows a bottom sheet that compares the user's current item (old) with a target item (new). For
 * old it shows the icon, the price per term and the end date; for new it shows the icon, the price
 * per term and a start date of today. Cancel only closes the sheet. Pay opens a BuyFragment for
 * the new item and then closes this sheet, so the purchase itself runs in BuyFragment. Both items
 * are kept in the arguments as one array, so a re-created sheet can get them back.
 */
package com.garlero.box.module.buy

import android.annotation.SuppressLint
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.base.base.BaseFullBottomSheetFragment
import com.garlero.box.common.model.getVipIcon
import com.garlero.box.funcation.dbchain.table.SellableTableBean
import com.garlero.box.module.vip.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 *
 * Description:VIP升级
 *
 */
class VipChangeFragment private constructor(
    private var oldSellableTable: SellableTableBean,
    private var newSellableTable: SellableTableBean
) :
    BaseFullBottomSheetFragment() {

    /**
     * The form Android uses to re-create the sheet: both items then come back from arguments.
     */
    constructor() : this(SellableTableBean.createVip1(), SellableTableBean.createVip1())

    init {
        // The order of the array matters: index 0 is the old item and index 1 is the new one, and
        // the callback reads them back by position.
        keepInArguments(arrayOf(oldSellableTable, newSellableTable), Array<SellableTableBean>::class.java) {
            oldSellableTable = it[0]
            newSellableTable = it[1]
        }
    }

    companion object {
        fun getInstance(
            oldSellableTable: SellableTableBean,
            newSellableTable: SellableTableBean
        ): VipChangeFragment {
            // The primary constructor is private, so this factory is how callers supply both
            // items.
            return VipChangeFragment(oldSellableTable, newSellableTable)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.vip_fragment_change
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<AppCompatImageView>(R.id.iv_vip_type).setImageResource(getVipIcon(oldSellableTable.id))
        //获取time
        var format = getString(com.garlero.box.common.R.string.common_vip_price_years)
        requireView().findViewById<AppCompatTextView>(R.id.tv_price).text =
            format.format(oldSellableTable.originPrice, oldSellableTable.term_years)
        //获取end time
        val expiration_date = oldSellableTable.expiration_date
        // The old item's expiration_date goes into the end-date template unchanged, with no date
        // formatting.
        requireView().findViewById<AppCompatTextView>(R.id.tv_start_date).text =
            getString(com.garlero.box.common.R.string.common_vip_end_date).format(expiration_date)
        //new
        requireView().findViewById<AppCompatImageView>(R.id.iv_vip_type_new)
            .setImageResource(getVipIcon(newSellableTable.id))
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
        format = getString(com.garlero.box.common.R.string.common_vip_price_years)
        requireView().findViewById<AppCompatTextView>(R.id.tv_price_new).text =
            format.format(newSellableTable.originPrice, newSellableTable.term_years)
        //新会员从今天开始
        var start = getString(com.garlero.box.common.R.string.common_vip_start_date)
        // The new membership here always starts today. BuyFragment can instead start a purchase at
        // an existing expiration date.
        requireView().findViewById<AppCompatTextView>(R.id.tv_start_date_new)
            .text = start.format(simpleDateFormat.format(Date(System.currentTimeMillis())))
    }

    override fun initClick(view: View) {
        super.initClick(view)
        requireView().findViewById<AppCompatButton>(R.id.btn_cancel).onClick {
            dismiss()
        }
        requireView().findViewById<QMUIRoundButton>(R.id.btn_pay).onClick {
            // When the fragment is detached, the buy sheet is not shown, but this sheet still
            // closes.
            val supportFragmentManager = activity?.supportFragmentManager
            if (supportFragmentManager != null) {
                // The buy sheet is added to the activity's fragment manager, not to this
                // fragment's child manager, so it stays up after this sheet is dismissed.
                BuyFragment.getInstance(newSellableTable)
                    .show(supportFragmentManager, "bottomFragmentDialog_vipbuy")
            }
            dismiss()
        }
    }

    /**
     * The sheet takes the height of its content rather than a fixed height.
     */
    override fun getHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

}
