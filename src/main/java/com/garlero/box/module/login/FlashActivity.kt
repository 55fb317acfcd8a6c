/*
 * Acts as the launch screen: it asks for external storage write permission, then routes by stored
 * state and closes itself. If the permission is denied, it just finishes. If granted and
 * Login.dbchainKey is null, it opens the guide screen when Config.getGuide() is true, otherwise
 * mnemonic entry. A present key leads to pattern verification.
 */
package com.garlero.box.module.login

import android.Manifest
import android.content.Intent
import com.jalnovo.base.base.BaseActivity
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.module.login.guide.GuideActivity
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback

/**
 * The layout id is a constructor parameter with a default, and getLayoutId returns it.
 */
class FlashActivity @JvmOverloads constructor(
        private val layoutId: Int = R.layout.login_activity_flash
) : BaseActivity() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initContentView() {
        PermissionX.init(this).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(RequestCallback { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        if (Login.dbchainKey == null) {
                            if (Config.getGuide()) {
                                // 引导页
                                startActivity(Intent(this@FlashActivity, GuideActivity::class.java))
                            }else {
                                // 助记词导入页
                                startActivityFromKtx("/login/mnemonic/enter")
                            }

                        } else {
                            // 手势解锁页
                            startActivityFromKtx("/login/pattern/verify")
                        }
                        // Finishing after starting the next screen keeps this screen out of the
                        // back stack.
                        finish()
                    } else {
                        finish()
                    }
                })
    }

}
