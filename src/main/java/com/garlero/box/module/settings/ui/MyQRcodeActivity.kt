/*
 * Shows the user's own address as a QR code: once iv_code is laid out, the address from
 * Login.getDbchainKey() is encoded into a bitmap sized to the view and loaded into it.
 */
package com.garlero.box.module.settings.ui

import com.jalnovo.base.base.BaseActivity
import com.jalnovo.base.pack.image.ImageLoadProxy
import com.garlero.box.common.storage.Login
import com.garlero.box.module.settings.R
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.settings_activity_my_q_rcode.*

class MyQRcodeActivity(private val layoutId: Int = R.layout.settings_activity_my_q_rcode) : BaseActivity() {

    override fun getLayoutId() = layoutId

    override fun initContentView() {
        setContentView(getLayoutId())
        // Posting waits for layout so that the measured size is set; the image is made 10 pixels
        // smaller than the view in each dimension.
        iv_code.post {
            val address = Login.getDbchainKey()!!.address
            val bitmap = CodeUtils.createImage(address,
                    iv_code.measuredWidth - 10,
                    iv_code.measuredHeight - 10, null)
            ImageLoadProxy.load(this@MyQRcodeActivity, iv_code, bitmap)
        }
    }

    override fun initClick() {
        super.initClick()
        titlebar_view.setOnClickForIconLeft {
            finish()
        }
    }

}
