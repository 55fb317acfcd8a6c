/*
 * Shows the user's own address as text and as a QR code, lets them copy or share it, and lets them
 * enter a friend's address. initContentView reads the address from Login.dbchainKey, which must
 * already be set or the non-null assertions throw. The click handlers wire up the back icon, a
 * motion-layout toggle for the add-friend panel, the friend list sheet, an add flow that asks for
 * a remark, copy and share. A scan result returned through onActivityResult fills the address
 * field.
 */
package com.garlero.box.module.settings.ui

import android.content.Intent
import android.text.TextUtils
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.base.mvp.demo.DemoPresenter
import com.jalnovo.base.pack.image.ImageLoadProxy
import com.jalnovo.codeqr.parseQRCode
import com.garlero.box.common.res.base.ICallback
import com.garlero.box.common.res.dialog.EditDialogFragment
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.ClipboardUtil
import com.garlero.box.module.settings.R
import com.garlero.box.module.settings.ui.fragment.ShareCodeDialogFragment
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.onClick
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.settings_activity_address_manager.*

class AddressManagerActivity(private val layoutId: Int = R.layout.settings_activity_address_manager) :
    BaseMvpActivity<DemoPresenter>() {

    private val REQUEST_CODE_SCANCODE: Int = 0x01

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createPresenter(): DemoPresenter {
        return DemoPresenter()
    }

    override fun initContentView() {
        super.initContentView()
        // Posting defers the work until the view has been laid out, so measuredWidth and
        // measuredHeight are non-zero; a 300 by 300 view yields a 290 by 290 QR bitmap.
        iv_code.post {
            val text = Login.dbchainKey!!.address
            val bitmap = CodeUtils.createImage(text, iv_code.measuredWidth - 10, (iv_code.measuredHeight - 10) , null)
            ImageLoadProxy.load(this, iv_code, bitmap)
        }
        tv_address.text = Login.dbchainKey!!.address
    }


    override fun initClick() {
        super.initClick()
        titlebar_view.setOnClickForIconLeft {
            finish()
        }
        view_friend_add.onClick {
            // Any state other than the end, including mid-transition, animates toward the end;
            // only the end state reverses to the start.
            if (motion_address_add.currentState == motion_address_add.endState) {
                motion_address_add.transitionToStart()
            } else {
                motion_address_add.transitionToEnd()
            }
        }
        view_friend_list.onClick {
            AddressBottomSheetFragment.getInstance().show(supportFragmentManager,"dialog_fragment_address_list")
        }
        btn_next.onClick {

            if (TextUtils.isEmpty(et_address.text.toString())) {
                toast(getString(com.garlero.box.common.res.R.string.common_address_input))
                return@onClick
            }

            // The remark dialog opens only once the address field is non-empty; its callback
            // rejects an empty remark, then shows the address list sheet without passing on the
            // address or the remark.
            EditDialogFragment.getInstance(  getString(com.garlero.box.common.res.R.string.common_add_remark),getString(com.garlero.box.common.res.R.string.common_input_firend_remark), object :
                ICallback<String> {
                override fun onCallback(data: String) {
                    if (TextUtils.isEmpty(data)) {
                        toast(getString(com.garlero.box.common.res.R.string.common_input_firend_remark))
                        return
                    }
                    AddressBottomSheetFragment.getInstance().show(supportFragmentManager,"dialog_fragment_address_list")
                }



            }).show(supportFragmentManager, "dialog_input_Lremark")
        }

        btn_copy.onClick {

            ClipboardUtil.copyText(BaseApplication.context, Login.dbchainKey!!.address)
            toast(getString(R.string.common_copy_success))
        }
        btn_share.onClick {
            ShareCodeDialogFragment.newInstance().show(supportFragmentManager, "share_code_dialog_fragment")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results with this request code are parsed, and the parsed QR text replaces whatever
        // was typed in the field.
        if (requestCode == REQUEST_CODE_SCANCODE) {
            et_address.setText(parseQRCode(data))

        }
    }


}
