/*
 * Shows the invite-sharing screen: invite and reward tabs over a two-page pager, the user's invite
 * code, and a QR code for a download link carrying that code. On start, initNetworkData either
 * uses the code cached in Config or asks the presenter for it. Both routes end in
 * queryCodeSuccess, which builds the pager, tab listener and QR image. checkPosition keeps the tab
 * highlight in step with the pager. A share button reveals the view_picture overlay and saves a
 * screenshot of it to the gallery.
 */
package com.garlero.box.module.settings.ui

import android.Manifest
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.image.ImageLoadProxy
import com.jalnovo.base.util.FileUtil
import com.jalnovo.base.util.ScreenUtil
import com.garlero.box.common.adapter.AdapterFragmentPager
import com.garlero.box.common.storage.Config
import com.garlero.box.module.settings.R
import com.garlero.box.module.settings.mvp.share.ShareContract
import com.garlero.box.module.settings.mvp.share.SharePresenter
import com.garlero.box.module.settings.ui.fragment.invite.InviteFragment
import com.garlero.box.module.settings.ui.fragment.invite.RewardFragment
import com.permissionx.guolindev.PermissionX
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import com.uuzuche.lib_zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.settings_activity_share_2.*

import java.io.File

class ShareActivity(private val layoutId: Int = R.layout.settings_activity_share_2) :
    BaseMvpActivity<SharePresenter>(), ShareContract.View {

    override fun getLayoutId() = layoutId

    override fun initContentView() {
        super.initContentView()
        // Highlights the invite tab at start, before any pager page exists.
        checkPosition(0)
    }

    private fun initTabLayoutListener() {
        // Keeps the tab highlight in step when the user swipes between pages; it is registered
        // only once the adapter is set.
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                checkPosition(position)
            }
        })
    }

    override fun initClick() {
        super.initClick()
        btn_share.onClick {
            // Write-storage permission is requested on every tap, and saving goes ahead only if
            // all requested permissions are granted.
            PermissionX.init(this@ShareActivity)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        view_picture.visibility = View.VISIBLE
                        // The overlay is shown first, and the nested post calls defer the capture
                        // until it has been laid out, so the screenshot includes the QR image.
                        view_picture.post {

                            iv_qucode.post { // 保存截图并提示路径
                                // The file name is the current time in milliseconds, so repeated
                                // saves don't overwrite each other.
                                val file = File(FileUtil.getExternalDCIM(), "${System.currentTimeMillis()}.png")
                                val save = ScreenUtil.saveScreenShot(viewroot_screenshont, file)
                                // The gallery is refreshed and the path shown only on success; a
                                // failed save gives no message.
                                if (save) {
                                    FileUtil.notifyGallery(this@ShareActivity, file)
                                    Toast.makeText(this, "图片保存至${file.absolutePath}", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
        }

        titlebar_view_picture.setOnClickForIconLeft {
            view_picture.visibility = View.GONE
        }

        realtime_blurview.onClick {
            view_picture.visibility = View.GONE
        }

        titlebar_view.setOnClickForIconLeft {
            finish()
        }

        tv_invite.setOnClickListener {
            // Updates the highlight at once, then moves the pager, whose page callback sets the
            // same state again.
            checkPosition(0)
            view_pager.currentItem = 0
        }
        tv_reward.setOnClickListener {
            checkPosition(1)
            view_pager.currentItem = 1
        }
    }

    override fun initNetworkData() {
        super.initNetworkData()
        // An empty default means no cached code, which triggers a query to the presenter.
        val inviteCode = Config.getInviteCode("")
        if (TextUtils.isEmpty(inviteCode)) {
            mPresenter.queryCode()
        } else {
            queryCodeSuccess(inviteCode)
        }
    }

    override fun onBackPressed() {
        // Back closes the overlay first and only leaves the screen when it is already hidden.
        if (view_picture.visibility == View.VISIBLE) {
            view_picture.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 0 selects the invite tab; any other position selects the reward tab.
     */
    private fun checkPosition(position: Int) {
        if (position == 0) {
            tv_invite.isSelected = true
            iv_invite.visibility = View.VISIBLE

            tv_reward.isSelected = false
            iv_reward.visibility = View.INVISIBLE
        } else {
            tv_invite.isSelected = false
            iv_invite.visibility = View.INVISIBLE

            tv_reward.isSelected = true
            iv_reward.visibility = View.VISIBLE
        }
    }

    override fun createPresenter() = SharePresenter()

    private var invitationCode: String? = null

    /**查询邀请码成功
     * */
    override fun queryCodeSuccess(code: String) {
        // Caching the code lets the next visit skip the presenter query.
        Config.saveInviteCode(code)
        invitationCode = code
        // The same formatted code text fills both the main view and the screenshot overlay.
        val format = String.format(getString(com.garlero.box.common.R.string.common_invite_code), invitationCode)
        tv_code.text = format
        tv_code2.text = format

        val fragments = ArrayList<Fragment>()
        // Both fragments receive the code, and their order matches tab positions 0 and 1.
        fragments.add(InviteFragment.newInstance(code))
        fragments.add(RewardFragment.newInstance(code))
        view_pager.adapter =
            AdapterFragmentPager(this, fragments)

        initTabLayoutListener()

        val url = "https://app.example/download?code=$invitationCode"
        // Builds a 100×100 dp QR bitmap of the link with no centre logo.
        val createImage = CodeUtils.createImage(
            url,
            dip(100),
            dip(100),
            null
        )
        ImageLoadProxy.load(this, iv_qucode, createImage)
    }
}
