/*
 * Shows the user's invitation code as text and as a QR code, and lets the user copy the code or
 * save a screenshot of a share card to the gallery. initNetworkData gets the code either from
 * Config or through the presenter, and both paths end in queryCodeSuccess, which stores the code,
 * fills both text views and draws the QR code. Saving first asks for storage permission, then
 * shows the view_picture overlay with a dark-font status bar, then captures screen_view.
 * hideScreen reverses the overlay and bar styling, and it runs from the second title bar, from a
 * tap on the overlay, or from the back key.
 */
package com.garlero.box.module.settings.ui

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.util.FileUtil
import com.jalnovo.base.util.ScreenUtil
import com.garlero.box.common.storage.Config
import com.garlero.box.common.util.ClipboardUtil
import com.garlero.box.module.settings.R
import com.garlero.box.module.settings.mvp.share.ShareContract
import com.garlero.box.module.settings.mvp.share.SharePresenter
import com.gyf.barlibrary.ImmersionBar
import com.module.network.util.toast
import com.permissionx.guolindev.PermissionX
import com.qmuiteam.qmui.kotlin.dip
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.settings_activity_share_3.*
import java.io.File

/**
 * Every constructor parameter has a default, so the JVM class also gets a no-argument constructor
 * for the system to call, and the layout id falls back to the share layout.
 */
class ShareActivity3(@LayoutRes private val layoutId: Int = R.layout.settings_activity_share_3) : BaseMvpActivity<SharePresenter>(), ShareContract.View {

    override fun getLayoutId() = layoutId

    override fun initClick() {
        super.initClick()

        titlebar_view.setOnClickForIconLeft {
            finish()
        }

        titlebar_view2.setOnClickForIconLeft {
            hideScreen()
        }

        view_picture.setOnClickListener {
            hideScreen()
        }

        iv_copy.setOnClickListener {
            // invitationCode is only assigned in queryCodeSuccess, so copying expects that call to
            // have run already.
            ClipboardUtil.copyText(this, invitationCode!!)
            toast(getString(R.string.common_copy_success))
        }

        btn_save.setOnClickListener {
            PermissionX.init(this).permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).request { allGranted, _, _ ->
                // 权限允许
                if (allGranted) {
                    // 显示截图视图
                    view_picture.visibility = View.VISIBLE
                    // 修改状态栏颜色
                    ImmersionBar.with(this)
                        .statusBarColor(com.garlero.box.common.R.color.common_text)
                        .statusBarDarkFont(true)
                        .navigationBarColor(com.garlero.box.common.R.color.common_text)
                        .init()
                    // 截屏并保存至相册
                    screen_view.post {
                        // Making view_picture visible only schedules a layout pass. Posting to
                        // screen_view and then again to logocode_view moves the capture into later
                        // queued messages, not the same one that revealed the card.
                        logocode_view.post {
                            val file = File(
                                FileUtil.getExternalDCIM(),
                                "${System.currentTimeMillis()}.png"
                            )
                            // 注意手机存储空间
                            if (ScreenUtil.saveScreenShot(screen_view, file)) {
                                // 扫描文件插入媒体库
                                FileUtil.notifyGallery(this, file)
                                // 通知保存成功
                                Toast.makeText(this, "图片保存至${file.absolutePath}", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initNetworkData() {
        super.initNetworkData()
        // A code kept in Config skips the request. TextUtils.isEmpty treats both null and an empty
        // string as no code, which sends the activity to the presenter's queryCode instead.
        val inviteCode = Config.getInviteCode("")
        if (TextUtils.isEmpty(inviteCode)) {
            mPresenter.queryCode()
        } else {
            queryCodeSuccess(inviteCode)
        }
    }

    override fun createPresenter() = SharePresenter()

    private var invitationCode: String? = null

    override fun queryCodeSuccess(code: String) {
        // Saving here makes the next open take the cached branch in initNetworkData; on that
        // branch it rewrites the same value.
        Config.saveInviteCode(code)
        invitationCode = code
        val text = String.format(getString(com.garlero.box.common.R.string.common_invite_code), invitationCode)
        tv_code.text = text
        tv_code2.text = text
        // The QR code encodes a download link that carries the code, drawn 100 dp square after dip
        // converts that size to pixels.
        val bitmap = CodeUtils.createImage("https://app.example/download?code=$invitationCode", dip(100), dip(100), null)
        logocode_view.setQRCode(bitmap)
    }

    private fun hideScreen() {
        // 隐藏截图视图
        view_picture.visibility = View.GONE
        // 修改状态栏颜色
        ImmersionBar.with(this)
            .statusBarColor(com.garlero.box.common.R.color.transparent)
            .statusBarDarkFont(false)
            .navigationBarColor(com.garlero.box.common.R.color.transparent)
            .init()
    }

    /**
     * Back closes the capture overlay first, and leaves the screen only when the overlay is not
     * shown.
     */
    override fun onBackPressed() {
        if (view_picture.visibility == View.VISIBLE) {
            hideScreen()
        } else {
            super.onBackPressed()
        }
    }

    override fun isFitsSystemWindows() = false
}
