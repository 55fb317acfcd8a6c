/*
 * Hosts a QR-code scanning CaptureFragment and returns the scan outcome to the caller as an
 * activity result. initContentView inflates the layout, attaches analyzeCallback to a new
 * CaptureFragment and puts it in the container. The callback then packs result_type and
 * result_string into the result Intent and closes the screen.
 */
package com.garlero.box.common.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import com.jalnovo.base.base.BaseActivity
import com.jalnovo.view.TitlebarView
import com.garlero.box.common.R
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils

/**
 *    二维码扫描Activity
 */
class MyScancodeActivity(
    private val layoutId: Int = R.layout.commoncode_activity_my_scancode
) : BaseActivity() {

    override fun getLayoutId(): Int = layoutId

    override fun initContentView() {
        setContentView(getLayoutId())
        val captureFragment = CaptureFragment()
        captureFragment.setAnalyzeCallback(analyzeCallback)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_zxing_container, captureFragment)
            .commit()

        // The left title bar icon closes the screen without setting a result.
        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconLeft { finish() }
    }

    override fun getStatusBarBgColor(): Int = R.color.transparent

    /**
     * 二维码解析回调函数
     */
    var analyzeCallback: CodeUtils.AnalyzeCallback = object : CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            val resultIntent = Intent()
            val bundle = Bundle()
            // Type 1 marks a successful decode, and result_string carries the decoded text.
            bundle.putInt("result_type", 1)
            bundle.putString("result_string", result)
            resultIntent.putExtras(bundle)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        override fun onAnalyzeFailed() {
            val resultIntent = Intent()
            val bundle = Bundle()
            // A failure also reports RESULT_OK, so callers must check for result_type 2, which
            // comes with an empty result_string, rather than the result code.
            bundle.putInt("result_type", 2)
            bundle.putString("result_string", "")
            resultIntent.putExtras(bundle)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }


}
