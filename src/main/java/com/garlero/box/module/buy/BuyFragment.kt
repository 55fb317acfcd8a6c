/*
 * Shows one sellable item in a bottom sheet: its icon, its price per term, the date the purchase
 * would start, an upgrade line and a pay button labelled with the amount. The pay button passes
 * the host activity and the item id to BuyPresenter. The presenter answers through paySuccess or
 * payFailure: success plays an opening animation when the host is VipServiceActivity and closes
 * the sheet, while failure only shows a toast. The item is kept in the fragment arguments from
 * init, so a re-created sheet can get it back.
 */
package com.garlero.box.module.buy

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.base.base.mvp.BaseMvpBottomFragment
import com.garlero.box.common.model.getVipIcon
import com.garlero.box.common.model.getVipOpenAnimationFileName
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.funcation.dbchain.table.SellableTableBean
import com.garlero.box.module.vip.R
import com.garlero.box.module.vip.VipServiceActivity
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 *
 * Description:底部会员购买
 *
 */
class BuyFragment private constructor(private var sellableTable: SellableTableBean) : BaseMvpBottomFragment<BuyPresenter>(),
    BuyContract.View {

    /**
     * Builds the sheet for the item to buy.
     */
    companion object {
        /**
         * The primary constructor is private, so callers pass the item through this factory.
         */
        fun getInstance(sellableTable: SellableTableBean): BuyFragment {
            return BuyFragment(sellableTable)
        }
    }

    /**
     * The form Android uses to re-create the sheet: the item then comes back from arguments.
     */
    constructor() : this(SellableTableBean.createVip1())

    init {
        // Runs for both constructors. The callback assigns the field, so any value it delivers
        // replaces the one the constructor set.
        keepInArguments(sellableTable, SellableTableBean::class.java) { sellableTable = it }
    }

    override fun getLayoutId(): Int {
        return R.layout.vip_fragment_buy
    }

    override fun createPresenter(): BuyPresenter {
        return BuyPresenter()
    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<AppCompatImageView>(R.id.iv_vip_type).setImageResource(getVipIcon(sellableTable.id))
        //获取时长
        var format = getString(com.garlero.box.common.R.string.common_vip_price_years)
        requireView().findViewById<AppCompatTextView>(R.id.tv_price).text =
            format.format(sellableTable.originPrice, sellableTable.term_years)
        //获取之前开通的会员
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
        format = getString(com.garlero.box.common.R.string.common_vip_start_date)
        // When the shared value is null there is no earlier membership to extend, so the start
        // date is today.
        var vipTable = sellableTableBeanLiveData.value
        if (vipTable == null) {
            val date = simpleDateFormat.format(Date(System.currentTimeMillis()))
            requireView().findViewById<AppCompatTextView>(R.id.tv_start_date)
                .text = format.format(date)
        } else {
            //当前会员类型不是 1，或要购买的就是类型 1 时，从当前会员的到期时间开始
            if (!TextUtils.equals(vipTable.id, "1") || TextUtils.equals(
                    sellableTable.id,
                    "1"
                )
            ) {
                // Example: current id "2" and buying "4" makes the first test true, so the
                // purchase starts at "2"'s expiration_date. Current id "1" and buying "4" makes
                // both tests false, so it starts today. Current "1" and buying "1" makes the
                // second test true, so it starts at the expiration date.
                requireView().findViewById<AppCompatTextView>(R.id.tv_start_date)
                    .text = format.format(vipTable.expiration_date)
            } else {
                val date = simpleDateFormat.format(Date(System.currentTimeMillis()))
                requireView().findViewById<AppCompatTextView>(R.id.tv_start_date)
                    .text = format.format(date)
            }
        }
        // For "4" and "5" the upgrade prompt is filled with originPrice and term_years. Every
        // branch, including else, sets tv_upgrade to GONE.
        when (sellableTable.id) {
            "4" -> {
                format = getString(com.garlero.box.common.R.string.common_prompt_vip_upgrade)
                requireView().findViewById<AppCompatTextView>(R.id.tv_upgrade).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tv_upgrade).text =
                    format.format(sellableTable.originPrice, sellableTable.term_years)
            }

            "5" ->{
                format = getString(com.garlero.box.common.R.string.common_prompt_vip_upgrade)
                requireView().findViewById<AppCompatTextView>(R.id.tv_upgrade).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tv_upgrade).text =
                    format.format(sellableTable.originPrice, sellableTable.term_years)
            }

            else -> requireView().findViewById<AppCompatTextView>(R.id.tv_upgrade).visibility = View.GONE
        }

        // The button shows price, while tv_price above shows originPrice.
        format = getString(com.garlero.box.common.R.string.common_vip_pay_opening)
        requireView().findViewById<QMUIRoundButton>(R.id.btn_pay).text = format.format(sellableTable.price)
    }

    override fun initClick(view: View) {
        super.initClick(view)
        // The WeChat row only shows a toast that the service is not open yet. No payment is
        // started.
        requireView().findViewById<QMUIRoundLinearLayout>(R.id.ll_wecaht)
            .onClick { toast("暂未开通微信支付服务") }
        requireView().findViewById<QMUIRoundButton>(R.id.btn_pay).onClick {
            // activity is null once the fragment is detached, and then the click does nothing.
            activity?.let {
                mPresenter.alipay(it, sellableTable.id)
            }
        }
    }

    override fun paySuccess() {
        // The animation plays only inside VipServiceActivity. dismiss runs on every success,
        // whatever the host.
        if (activity != null && activity is VipServiceActivity) {
            (activity as VipServiceActivity).playVipAnimation(getVipOpenAnimationFileName(sellableTable.id))
        }
        dismiss()
    }

    override fun payFailure() {
        // The sheet stays open after a failure, so the user can press pay again.
        toast(
            "支付失败"
        )
    }

    override fun getHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }
}
