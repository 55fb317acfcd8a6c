/*
 * Shows the outcome of a QR code scan: an injected scanned string decides whether the page shows
 * the address with copy and remark actions or an error view with a retry button. initContentView
 * sets the layout and passes the string to checkResult, which picks success or failed. Both
 * methods toggle the visibility of the same widgets and attach their click handlers. The retry
 * button asks for camera permission and opens the capture screen, and onActivityResult feeds the
 * returned string back into checkResult, so the page redraws in place.
 */
package com.garlero.box.module.settings.ui

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jalnovo.base.base.BaseActivity
import com.jalnovo.base.pack.image.ImageLoadProxy
import com.garlero.box.common.res.base.ICallback
import com.garlero.box.common.res.dialog.EditDialogFragment
import com.garlero.box.common.util.ClipboardUtil
import com.garlero.box.module.settings.R
import com.module.network.util.toast
import com.permissionx.guolindev.PermissionX
import com.qmuiteam.qmui.kotlin.onClick
import com.uuzuche.lib_zxing.activity.CaptureActivity
import kotlinx.android.synthetic.main.settings_activity_qrcode_result.*

/**
 * 二维码 扫描完成ui
 */
class QRcodeScanResultActivity(private val layoutId: Int = R.layout.settings_activity_qrcode_result) :
    BaseActivity(), IResult {
    override fun getLayoutId() = layoutId
    companion object {
        /**
         * Tags the capture screen launch so onActivityResult can tell its result apart from
         * others.
         */
        const val REQUEST_CODE_SCANCODE = 1
    }

    // Filled from the routing extra named settings_scan_code_result; when nothing sets it, the
    // value stays null and checkResult sends the page to the failure view.
    @JvmField
    @Autowired(name = "settings_scan_code_result")
    var address: String? = null

    override fun initContentView() {
        // The layout must be set before checkResult, because success and failed touch views from
        // this layout.
        setContentView(layoutId)
        checkResult(address)
    }

    private fun checkResult(address: String?) {
        // Null, the empty string and the exact literal "123" all count as failure. Because isEmpty
        // was false on the else branch, address is non-null there, so the !! cannot throw.
        if (TextUtils.isEmpty(address) || TextUtils.equals(address, "123")) { //失败或者取消
            failed()
        } else {
            //扫描成功
            success(address!!)
        }
    }

    override fun initClick() {
        super.initClick()
        titlebar_view.setOnClickForIconLeft {
            //返回
            finish()
        }
    }

    // The copy button copies the address parameter captured here, not whatever the user has since
    // typed into et_address.
    override fun success(address: String) {
        //显示解析地址
        ImageLoadProxy.load(this, iv_person, R.drawable.settings_ic_scan_person_green)
        et_address.visibility = View.VISIBLE
        btn_error.visibility = View.GONE
        btn_copy.visibility = View.VISIBLE
        btn_remark_add.visibility = View.VISIBLE
        et_address.setText(address)
        btn_copy.onClick {
            //复制到粘贴板
            ClipboardUtil.copyText(this, address)
            toast(getString(R.string.common_copy_success))
        }
        // Unlike copy, this reads the current et_address text, so it rejects the action if the
        // user cleared the field.
        btn_remark_add.onClick {
            //添加备注
            if (TextUtils.isEmpty(et_address.text.toString())) {
                toast(getString(com.garlero.box.common.res.R.string.common_address_input))
                return@onClick
            }
            EditDialogFragment.getInstance(getString(com.garlero.box.common.res.R.string.common_add_remark),
                getString(com.garlero.box.common.res.R.string.common_input_firend_remark),
                object : ICallback<String> {
                    override fun onCallback(data: String) {
                        // An empty remark shows a prompt and stops; any other text opens the
                        // address list sheet.
                        if (TextUtils.isEmpty(data)) {
                            toast(getString(com.garlero.box.common.res.R.string.common_input_firend_remark))
                            return
                        }
                        //跳转地址簿列表
                        AddressBottomSheetFragment.getInstance()
                            .show(supportFragmentManager, "dialog_fragment_address_list")
                    }
                }).show(supportFragmentManager, "dialog_input_Lremark")
        }
    }

    override fun failed() {
        ImageLoadProxy.load(this, iv_person, R.drawable.settings_ic_scan_person_red)
        btn_copy.visibility = View.GONE
        btn_remark_add.visibility = View.GONE
        et_address.visibility = View.GONE
        btn_error.visibility = View.VISIBLE
        // The capture screen opens only when every requested permission (here just CAMERA) is
        // granted; on denial nothing happens.
        btn_error.onClick {
            //跳回QR code界面，交给用户自行处理
            PermissionX.init(this)
                .permissions(android.Manifest.permission.CAMERA)
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        //开启拍照页面
                        val intent = Intent(this, CaptureActivity::class.java)
                        startActivityForResult(intent, REQUEST_CODE_SCANCODE)
                    }
                }

        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE_SCANCODE) {
            if (null != data) {
                val bundle = data.extras ?: return
                // getInt returns 0 when the key is absent, so missing or unknown result types
                // leave the page unchanged.
                if (bundle.getInt("result_type") == 1) {
                    val result = bundle.getString("result_string")
                    // Storing the new string keeps the field in step with the address now on
                    // screen.
                    address = result
                    checkResult(result)
                } else if (bundle.getInt("result_type") == 2) {
                    toast(getString(com.garlero.box.common.res.R.string.common_scan_code_fail))
                    // The empty string routes to failed, so the error view stays up for another
                    // try.
                    checkResult("")
                }
            }
        }
    }
}
