/*
 * Shows a full-screen dialog with a QR code built from the stored key's address and lets the user
 * save the visible card as a PNG. The code is drawn only after layout. Saving asks for storage
 * write permission, screenshots the content view into the DCIM folder, informs the gallery and
 * closes the dialog.
 */
package com.garlero.box.module.settings.ui.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import com.jalnovo.base.pack.image.ImageLoadProxy
import com.jalnovo.base.util.FileUtil
import com.jalnovo.base.util.ScreenUtil
import com.garlero.box.common.res.base.BaseFullDialogFragment
import com.garlero.box.common.storage.Login
import com.garlero.box.module.settings.R
import com.permissionx.guolindev.PermissionX
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.uuzuche.lib_zxing.activity.CodeUtils

import java.io.File

/**
 * Instances are created through newInstance; the public no-argument constructor is kept for the system.
 */
class ShareCodeDialogFragment : BaseFullDialogFragment() {

    companion object {
        fun newInstance(): DialogFragment = ShareCodeDialogFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.settings_dialog_fragment_share_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Deferred with post so that iv_code has been laid out first; its measured width and
        // height set the size of the QR bitmap.
        requireView().findViewById<ConstraintLayout>(R.id.cl_code).post {
            // Throws if no key is stored, so the dialog needs a logged-in user before it is shown.
            val data = Login.dbchainKey!!.address
            ImageLoadProxy.load(
                view.context,
                requireView().findViewById<AppCompatImageView>(R.id.iv_code),
                CodeUtils.createImage(data, requireView().findViewById<AppCompatImageView>(R.id.iv_code).measuredWidth, requireView().findViewById<AppCompatImageView>(R.id.iv_code).measuredHeight, null)
            )
        }
    }

    override fun initClick(view: View) {
        super.initClick(view)
        // Tapping the backdrop closes the dialog.
        requireView().findViewById<View>(R.id.view_bg).onClick {
            dismiss()
        }

        requireView().findViewById<QMUIRoundButton>(R.id.btn_save).onClick {
            // If the permission is refused, nothing is saved and the dialog stays open.
            PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        requireView().findViewById<ConstraintLayout>(R.id.content).post {
                            // The name comes from the current milliseconds, so repeated saves
                            // produce separate files.
                            val file = File(FileUtil.getExternalDCIM(), "${System.currentTimeMillis()}.png")

                            // The gallery scan and the toast happen only after a successful
                            // capture, while the dialog is dismissed whether or not the capture
                            // worked.
                            if (ScreenUtil.saveScreenShot(requireView().findViewById<ConstraintLayout>(R.id.content), file)) {
                                FileUtil.notifyGallery(context, file)
                                Toast.makeText(context, "图片保存至${file.absolutePath}", Toast.LENGTH_SHORT).show()
                            }
                            dismiss()
                        }
                    }
                }
        }
    }
}
