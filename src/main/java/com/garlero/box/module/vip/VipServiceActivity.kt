/*
 * Shows the VIP purchase screen. The membership card is drawn from the shared
 * sellableTableBeanLiveData, packages sit in a three-column grid and benefits in a two-column
 * grid. initNetworkData asks the presenter for the current membership and the packages, and the
 * packages come back through queryServicePackageResult, which refills the list the adapter already
 * holds. Taps on a package move preVipPosition, and the pay button reads it to open a purchase
 * sheet, a change sheet or a blocking prompt. playVipAnimation sets disableBuy, and nothing here
 * clears it, so every later pay tap does nothing.
 */
package com.garlero.box.module.vip

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.view.TitlebarView
import com.jalnovo.view.decoration.GridItemDecoration2
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.model.firstStartIsInit
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.common.model.updateVipView
import com.garlero.box.common.res.base.ICallback
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.garlero.box.common.res.view.VipCardView
import com.garlero.box.common.res.view.VipScrollViewView
import com.garlero.box.common.util.toastStaring
import com.garlero.box.funcation.dbchain.table.SellableTableBean
import com.garlero.box.module.adapter.CharacteristicAdapter
import com.garlero.box.module.adapter.VipAdapter
import com.garlero.box.module.buy.BuyFragment
import com.garlero.box.module.buy.VipChangeFragment
import com.garlero.box.module.prompt.VIPPromptDialogFragment
import com.garlero.box.module.view.VIPOpenView
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * Because layoutId has a default, Kotlin also generates a no-argument constructor, and getLayoutId
 * returns this value.
 */
class VipServiceActivity(
    private val layoutId: Int = R.layout.vip_activity_vip_service
) : BaseMvpActivity<VipPresenter>(), VipContract.View {

    /**
     * Index of the selected package in vipDataList. It starts at 0, so the first package is the
     * one paid for until the user taps another.
     */
    private var preVipPosition = 0

    /**
     * The adapter was built with this same list, so it is changed in place and never reassigned.
     */
    private val vipDataList: MutableList<SellableTableBean> = mutableListOf()

    private var vipAdapter = VipAdapter(vipDataList)

    override fun getLayoutId(): Int = layoutId

    override fun createPresenter(): VipPresenter = VipPresenter()

    override fun initContentView() {
        super.initContentView()
        // 观察最新VIp信息，刷新UI
        sellableTableBeanLiveData.observe(this) {
            // The card is looked up on each emission and redrawn with the new membership, which
            // may be null.
            val vipViewBlue = findViewById<VipCardView>(R.id.view_vip)
            updateVipView(vipViewBlue, it)
        }
        // 初始化vip信息
        updateVipView(findViewById<VipCardView>(R.id.view_vip), sellableTableBeanLiveData.value)
        val scrollView = findViewById<VipScrollViewView>(R.id.view_scroll)
        scrollView.setView(findViewById<VipCardView>(R.id.view_vip))
        // 套餐列表初始化
        val vipRv = findViewById<RecyclerView>(R.id.rv_vip)
        vipRv.layoutManager = GridLayoutManager(this, 3)
        vipRv.adapter = vipAdapter
        // vip尊享权益初始化
        val characteristicRv = findViewById<RecyclerView>(R.id.rv_characteristic)
        characteristicRv.layoutManager = GridLayoutManager(this, 2)
        characteristicRv.addItemDecoration(GridItemDecoration2(characteristicRv.dip(8), characteristicRv.dip(10)))
        // The benefits list is passed in once from the presenter, while packages arrive later from
        // the network call.
        characteristicRv.adapter = CharacteristicAdapter(mPresenter.getCharacterList())
    }

    override fun initNetworkData() {
        super.initNetworkData()
        mPresenter.getCurrentVip()
        // The result is delivered to queryServicePackageResult.
        mPresenter.getServicePackage()
    }

    override fun initClick() {
        super.initClick()
        //左键退出
        val title = findViewById<TitlebarView>(R.id.titlebar_view)
        title.setOnClickForIconLeft {
            finish()
        }
        // 选择套餐
        vipAdapter.setOnItemClickListener { _, _, position ->
            vipDataList[preVipPosition].isSelected = false
            // The mark moves from the old index to the tapped one. Tapping the already selected
            // item clears it and sets it again, so it stays selected.
            vipDataList[position].isSelected = true
            preVipPosition = position
            // A full refresh redraws both the old item and the new one.
            vipAdapter.notifyDataSetChanged()
        }
        // 是否同意协议
        val ivCheckbox = findViewById<AppCompatImageView>(R.id.iv_checkbox)
        ivCheckbox.onClick {
            it.isSelected = !it.isSelected
            // Only the checkbox state decides whether pay is enabled, so a second tap disables it
            // again.
            findViewById<AppCompatButton>(R.id.btn_pay).isEnabled = it.isSelected
        }
        // VIP代换说明
        val vipPrompt = findViewById<AppCompatImageView>(R.id.iv_prompt)
        vipPrompt.onClick {
            VIPPromptDialogFragment.getInstance(
                getString(com.garlero.box.common.res.R.string.common_vip_change_cost_title),
                getString(com.garlero.box.common.res.R.string.common_vip_change_cost_content)
            )
                .show(supportFragmentManager, "dialog_vip_change_cost")
        }
        // 支付按钮
        val pay = findViewById<AppCompatButton>(R.id.btn_pay)
        pay.onClick {
            // Purchases are refused with a toast while firstStartIsInit is false.
            if(!firstStartIsInit) {
                toastStaring()
                return@onClick
            }
            // 播放开通动画期间不允许购买
            if(disableBuy) return@onClick
            // The tracked index is used here, not the items' isSelected flags.
            val selectedSellableTableBean = vipDataList[preVipPosition]
            // The cases run in order. With no membership, or with the same flag as the chosen
            // package, BuyFragment opens directly; otherwise both interceptors run first. Example:
            // current flag "2" and selected flag "3" pass interceptDemote (id is not "1") but are
            // stopped by intercept2To3.
            if (sellableTableBeanLiveData.value == null) {
                // 当前无vip,直接支付
                BuyFragment.getInstance(selectedSellableTableBean).show(supportFragmentManager, "bottomFragmentDialog_vipbuy")
            } else if (selectedSellableTableBean.flag == sellableTableBeanLiveData.value?.flag) {
                // 支付相同的vip,直接支付
                BuyFragment.getInstance(selectedSellableTableBean).show(supportFragmentManager, "bottomFragmentDialog_vipbuy")
            } else {
                // 进行拦截
                // 拦截1,降级vip,不允许
                if(interceptDemote(selectedSellableTableBean)) return@onClick
                // 拦截2,已是高级或尊享VIP时不允许更换
                if(intercept2To3(selectedSellableTableBean)) return@onClick
                // vip代换,根据选中的套餐生成vip1升级套餐
                val vip1 =
                    if (TextUtils.equals(selectedSellableTableBean.id, "2")) {
                        // Only id "2" gets this builder; any other id that reaches here gets
                        // createVip1ToVip3.
                        SellableTableBean.createVip1ToVip2()
                    } else {
                        SellableTableBean.createVip1ToVip3()
                    }
                // The first branch took the null case, so a membership is expected here. The
                // change sheet gets both the current membership and the generated package.
                VipChangeFragment.getInstance(sellableTableBeanLiveData.value!!, vip1)
                    .show(supportFragmentManager, "bottomFragmentDialog_vipbuy")
            }
        }
        // 防止多次跳转，onResume时恢复可点击
        val tvStorage = findViewById<AppCompatTextView>(R.id.tv_storage)
        tvStorage.onClick {
            it.isEnabled = false
            startActivityFromKtx("/settings/about/agreement")
        }
        // 空点击事件，消费点击
        findViewById<VIPOpenView>(R.id.vip_open_view).setOnClickListener {}
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the agreement link that its click handler disabled. On the first resume it is
        // already enabled.
        findViewById<AppCompatTextView>(R.id.tv_storage).isEnabled = true
    }

    /**
     * Holds the latest prompt so its own callback can dismiss it. Both interceptors overwrite it.
     */
    private var promptDialogFragment : DialogFragment?= null
    /**
     * 已购买高级或尊享vip时，不允许更换为非vip1套餐
     * @return true表示被拦截
     */
    private fun intercept2To3(selectedSellableTableBean: SellableTableBean):Boolean {
        // Any flag other than "1" counts here, so selecting flag "2" qualifies too.
        val buy3 = selectedSellableTableBean.flag != "1"
        val hasBuy2 = sellableTableBeanLiveData.value?.flag == "2"
        val hasBuy3 = sellableTableBeanLiveData.value?.flag == "3"
        // Example: current "3" and selected "2" give buy3 true and hasBuy3 true, so the prompt
        // shows. A current flag of "1" returns false.
        return if (buy3 && (hasBuy2 || hasBuy3)) {
            promptDialogFragment = PromptDialogFragment.getInstance(
                "提示",
                "请在${if (hasBuy2) "高级" else "尊享"}会员到期后再更换会员套餐",
                object : ICallback<String> {
                    override fun onCallback(data: String) {
                        promptDialogFragment?.dismiss()
                    }
                }
            )
            promptDialogFragment?.show(supportFragmentManager, "dialog_prompt")
            // Returning true makes the pay handler stop before it builds a change sheet.
            true
        } else false
    }

    /**
     * vip不能降级
     * @return true表示被拦截
     */
    private fun interceptDemote(selectedSellableTableBean: SellableTableBean):Boolean {
        // This check matches on package id, not flag. It runs only when a membership exists and
        // its flag differs from the selected one.
        val hasBuy2 = sellableTableBeanLiveData.value?.flag == "2"
        // 当前已经购买高级或尊享vip，还点击vip1
        if(TextUtils.equals(selectedSellableTableBean.id, "1")) {
            // The tier label depends only on hasBuy2, so any current flag other than "2" gets the
            // second label.
            promptDialogFragment = PromptDialogFragment.getInstance(
                "提示",
                "请在${if (hasBuy2) "高级" else "尊享"}会员到期后再更换会员套餐",
                object : ICallback<String> {
                    override fun onCallback(data: String) {
                        promptDialogFragment?.dismiss()
                    }
                }
            )
            promptDialogFragment?.show(supportFragmentManager, "dialog_prompt")
            return true
        }
        return false
    }

    override fun queryServicePackageResult(dataList: MutableList<SellableTableBean>) {
        // The contents are replaced in place. preVipPosition is not reset, so it keeps the same
        // index in the new list.
        vipDataList.clear()
        vipDataList.addAll(dataList)
        vipAdapter.notifyDataSetChanged()
    }


    /**
     * playVipAnimation sets this and the pay handler reads it.
     */
    private var disableBuy = false

    /**
     * Blocks buying, wires the overlay's button, then plays the named asset. The empty listener
     * set in initClick stops taps from reaching views under the overlay.
     */
    fun playVipAnimation(name: String) {
        disableBuy = true
        val view = findViewById<VIPOpenView>(R.id.vip_open_view)
        // 点击按钮后返回主页并关闭动画
        view.findViewById<QMUIRoundButton>(R.id.btn).onClick {
            // Opens the main route first, then finishes this activity, cancels the background
            // animator if there is one, and hides the overlay.
            startActivityFromKtx("/main/Main")
            finish()
            view.bgAnimator?.cancel()
            view.visibility = View.GONE
        }
        view.play(assets, name)
    }
}
