/*
 * Shows the user agreement as a web page in a WebView under a title bar whose left icon closes the
 * screen, keeping a loading dialog up until the page finishes loading.
 */
package com.garlero.box.module.settings.ui

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.jalnovo.base.base.BaseActivity
import com.garlero.box.module.settings.R
import kotlinx.android.synthetic.main.settings_activity_agreement.*

class AgreementActivity(private val layoutId: Int = R.layout.settings_activity_agreement) :
    BaseActivity() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun getStatusBarBgColor(): Int {
        return com.garlero.box.common.R.color.common_black
    }
    override fun initContentView() {
        setContentView(getLayoutId())
        titlebar_view.setOnClickForIconLeft { finish() }
        // The dialog is shown before loadUrl and dismissed from onPageFinished, which can fire
        // more than once, for example on redirects; each call cancels it.
        showLoadingDialog()
        with(webView.settings) {
            javaScriptEnabled = true
        }
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        webView.setBackgroundResource(com.garlero.box.common.R.color.common_black)
        webView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                cancelLoadingDialog()
            }
        }
        webView.loadUrl("https://docs.example/agreement")
    }

}
