/*
 * Builds the settings home screen, where every row either opens a route, shows a bottom sheet of
 * time options, or runs an action such as logout or clipboard clearing. The VIP card and the
 * inheritor count follow two shared live data values. The presenter also fills the two option
 * lists and their row labels through this class's update methods. A time chosen in a sheet is
 * saved to Config and its title is copied onto its row. Scan results arriving in onActivityResult
 * are forwarded to a result screen.
 */
package com.garlero.box.module.settings

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.BaseMvpFragment
import com.jalnovo.view.ItemIconView
import com.jalnovo.view.TitlebarTextLeftView
import com.garlero.box.common.CommonApplication
import com.garlero.box.common.fragment.ItemBean
import com.garlero.box.common.fragment.ListBottomSheetFragment
import com.garlero.box.common.fragment.OnItemClickCallback
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.model.inheritSizeLiveData
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.common.model.updateVipView
import com.garlero.box.common.res.base.ICallback
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.garlero.box.common.res.view.PrivacyView
import com.garlero.box.common.res.view.VipCardView
import com.garlero.box.common.res.view.VipScrollViewView
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.ClipboardUtil
import com.garlero.box.funcation.dbchain.table.SellableTableBean
import com.garlero.box.module.settings.mvp.SettingsContract
import com.garlero.box.module.settings.mvp.SettingsPresenter
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout

/**
 * Notes: 设置主页 View层
 */
class SettingsFragment @JvmOverloads constructor(private val layoutId: Int = R.layout.settings_fragment_settings) : BaseMvpFragment<SettingsPresenter>(), SettingsContract.View {
    /**
     * Returns the layout given to the constructor, so another layout can be used as long as it
     * holds every view id looked up below.
     */
    override fun getLayoutId() = layoutId
    /**
     * Compared in onActivityResult; only a result with request code 1 reaches the scan handling.
     */
    private val REQUEST_CODE_SCANCODE = 1

    /**
     * Filled only by updateTimeAutoLockDataList and handed by reference to the auto lock sheet, so
     * it stays empty until the presenter supplies options.
     */
    val lockTimeList: MutableList<ItemBean> = arrayListOf() // 自动锁定 列表
    /**
     * Filled only by updateTimeCopyAvailDataList and given by reference to the clipboard duration
     * sheet.
     */
    val copyAvailTimeList: MutableList<ItemBean> = arrayListOf() // 剪贴板有效时长 列表

    override fun createPresenter(): SettingsPresenter? = SettingsPresenter()

    override fun initView(view: View) {
        super.initView(view)
        // With the fragment as lifecycle owner, the VIP card is redrawn on each change of the
        // shared bean, and a null bean is passed to updateVipView as it is.
        sellableTableBeanLiveData.observe(this, object : Observer<SellableTableBean?> {
            override fun onChanged(bean: SellableTableBean?) {
                val view = requireView().findViewById<VipCardView>(R.id.view_vip)
                updateVipView(view, bean)
            }
        })

        // Shows a count of zero at once, so the label is not blank before a real count arrives.
        queryInheritNumberSuccess(0)

        val view = requireView().findViewById<AppCompatTextView>(R.id.tv_version)
        // The version label is a fixed string set here, not read from the package.
        view.text = "v1.0.3"



        // Each later change of the shared size rewrites the same label that
        // queryInheritNumberSuccess sets, so whichever source runs last wins.
        inheritSizeLiveData.observe(this, object : Observer<Int> {
            override fun onChanged(number: Int) {
                queryInheritNumberSuccess(number)
            }
        })
    }

    override fun initNetworkData() {
        super.initNetworkData()
        // 继承人数量
        mPresenter.queryInheritNumber()

        // Asks the presenter for the time option data; the updateTime methods below are where such
        // lists and labels are stored and shown.
        mPresenter.initTimeData()
    }

    override fun initClick(view: View) {
        super.initClick(view)

        requireView().findViewById<TitlebarTextLeftView>(R.id.ttv_bar).setOnClickForIconRight1 {
            mActivity?.apply {
                startActivityFromKtx("/settings/myQRcode")
            }
        }

        // Both right icons of the title bar open the same QR code route.
        requireView().findViewById<TitlebarTextLeftView>(R.id.ttv_bar).setOnClickForIconRight2 {
            mActivity?.apply {
                startActivityFromKtx("/settings/myQRcode")
            }
        }

        requireView().findViewById<VipCardView>(R.id.view_vip).apply {
            listener = (object : VipCardView.OnVipClickListener {
                override fun onClick() {
                    activity?.apply {
                        startActivityFromKtx("/Vip/service")
                    }
                }
            })
        }

        requireView().findViewById<ItemIconView>(R.id.view_address).apply {
            onClick {
                mActivity?.apply {
                    startActivityFromKtx("/settings/addressManager")
                }
            }
        }

        // 上下滑动 svip flag
        requireView().findViewById<VipScrollViewView>(R.id.view_scroll).apply {
            setView(requireView().findViewById<VipCardView>(R.id.view_vip))
        }

        requireView().findViewById<ConstraintLayout>(R.id.view_extends).apply {
            onClick {
                mActivity?.apply {
                    startActivityFromKtx("/Extends/main")
                }
            }
        }

        // 数字空间
        requireView().findViewById<ConstraintLayout>(R.id.view_space).apply {
            onClick {
                mActivity?.apply {
                    startActivityFromKtx("/settings/space")
                }
            }
        }


        requireView().findViewById<ItemIconView>(R.id.view_auto_lock_time).apply {
            onClick {
                // The sheet gets lockTimeList itself and shows whatever it holds when tapped. A
                // pick saves the item's milliseconds to Config, then shows its title on the row.
                // The double bang means the tap must happen while attached to an activity.
                ListBottomSheetFragment.getInstance(getString(com.garlero.box.common.res.R.string.common_auto_lock_time), lockTimeList, object : OnItemClickCallback {
                    override fun onItemClick(itemBean: ItemBean) {
                        Config.saveTimeAutoLock(itemBean.timeMillisecond)
                        updateTimeAutoLock(itemBean.title)
                    }
                }).show(mActivity!!.supportFragmentManager, "dialog_time_auto_lock")
            }
        }

        requireView().findViewById<ItemIconView>(R.id.view_copy_avail_time).apply {
            onClick {
                ListBottomSheetFragment.getInstance(getString(R.string.settings_clipboard_expired), copyAvailTimeList, object : OnItemClickCallback {
                    override fun onItemClick(itemBean: ItemBean) {
                        Config.saveTimeCopyAvail(itemBean.timeMillisecond)
                        updateTimeCopyAvail(itemBean.title)

                        // Runs after the new duration is saved, so the value is already in Config
                        // when the application's clipboard timer starts.
                        CommonApplication.startTimeCopyAvail()
                    }
                }).show(mActivity!!.supportFragmentManager, "dialog_time_copy_avail")
            }
        }

        requireView().findViewById<ItemIconView>(R.id.view_share).apply {
            onClick {
                // The share screen opens only after an invite code is stored; an empty result
                // counts as none yet, and a toast asks the user to retry later.
                if (TextUtils.isEmpty(Config.getInviteCode(""))) {
                    toast("邀请码还未生成，请稍后重试")
                    return@onClick
                }

                mActivity?.apply {
                    startActivityFromKtx("/settings/share3")
                }
            }
        }



        requireView().findViewById<ItemIconView>(R.id.view_help).apply {
            onClick {
                mActivity?.apply {
                    startActivityFromKtx("/settings/about/problem")
                }
            }
        }

        requireView().findViewById<QMUIRoundButton>(R.id.btn_exit_login).apply {
            onClick {
                // The callback runs on confirmation only: it clears login data, opens the mnemonic
                // login route, then finishes the host activity, in that order.
                PromptDialogFragment.getInstance("提示", "退出登录后，需使用助记词登录并重新设置手势，是否确认？", object : ICallback<String> {
                    override fun onCallback(data: String) {
                        Login.clearLoginInfo()

                        mActivity?.apply {
                            startActivityFromKtx("/login/mnemonic/enter")
                        }
                        mActivity?.finish()
                    }
                }).show(mActivity!!.supportFragmentManager, "dialog_logout")
            }
        }

        // 隐私
        requireView().findViewById<PrivacyView>(R.id.view_private).apply {
            // Clears the clipboard through the host activity, then always shows a success toast.
            findViewById<QMUIRoundFrameLayout>(com.garlero.box.common.res.R.id.view_clipboard).onClick {
                ClipboardUtil.clearClipboard(mActivity!!)
                toast("清除剪贴板成功")
            }

            findViewById<QMUIRoundFrameLayout>(com.garlero.box.common.res.R.id.view_lock_now).onClick {
                // Opens pattern verification from the application context, passing true under the
                // key Login_pattern_verify.
                BaseApplication.context.startActivityDataFromKtx("/login/pattern/verify", "Login_pattern_verify", true)
            }
        }
    }

    override fun updateTimeAutoLock(time: String) {
        requireView().findViewById<ItemIconView>(R.id.view_auto_lock_time).apply {
            // Sets the right-hand text; the presenter can call it, and so can the auto lock sheet
            // after a pick.
            setTextRight(time)
        }
    }

    override fun updateTimeAutoLockDataList(dataList: MutableList<ItemBean>) {
        // Clearing and then adding replaces the contents in place, so the sheet, which holds this
        // same list object, sees the new options.
        lockTimeList.clear()
        lockTimeList.addAll(dataList)
    }

    override fun updateTimeCopyAvail(time: String) {
        requireView().findViewById<ItemIconView>(R.id.view_copy_avail_time).apply {
            setTextRight(time)
        }
    }

    override fun updateTimeCopyAvailDataList(dataList: MutableList<ItemBean>) {
        // Same in-place replacement as the auto lock list, keeping the object the clipboard sheet
        // was given.
        copyAvailTimeList.clear()
        copyAvailTimeList.addAll(dataList)
    }

    override fun queryInheritNumberSuccess(number: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.tv_inherit_amount).apply {
            // Puts the count into the shared format string; with 3, the string's placeholder
            // becomes 3.
            text = String.format(getString(com.garlero.box.common.R.string.common_inherit_number_s), number)
        }
    }

    /**
     * 回调结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1 with a non-null intent is handled here; all other results stop after
        // the super call.
        if (requestCode == REQUEST_CODE_SCANCODE && data != null) {
            // 处理扫描结果
            val bundle = data.extras
            if (bundle != null) {
                val result_type = bundle.getInt("result_type")
                // Type 1 forwards the scanned string, or an empty one if it is missing, to the
                // scan result route. Type 2 opens the same route with an empty string, and any
                // other type does nothing.
                if (result_type == 1) {
                    val result_string = bundle.getString("result_string")
                    mActivity?.apply {
                        startActivityDataFromKtx("/settings/qrcode_scan_result", "settings_scan_code_result", result_string ?: "")
                    }
                } else if (bundle.getInt("result_type") == 2) {
                    mActivity?.apply {
                        startActivityDataFromKtx("/settings/qrcode_scan_result", "settings_scan_code_result", "")
                    }
                }
            }
        }
    }
}
