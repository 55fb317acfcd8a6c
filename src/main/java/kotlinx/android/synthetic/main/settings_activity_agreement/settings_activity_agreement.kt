/*
 * Typed lookups of an Activity's title bar and WebView by settings module ids, repeated on each
 * read.
 */
package kotlinx.android.synthetic.main.settings_activity_agreement

import android.app.Activity
import android.webkit.WebView
import com.garlero.box.module.settings.R
import com.jalnovo.view.TitlebarView

val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
val Activity.webView: WebView get() = findViewById(R.id.webView)
