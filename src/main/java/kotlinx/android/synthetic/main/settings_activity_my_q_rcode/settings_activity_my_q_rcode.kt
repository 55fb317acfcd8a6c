/*
 * Typed lookups of an Activity's ImageView and title bar by settings module ids, done afresh on
 * each read.
 */
package kotlinx.android.synthetic.main.settings_activity_my_q_rcode

import android.app.Activity
import android.widget.ImageView
import com.garlero.box.module.settings.R
import com.jalnovo.view.TitlebarView

val Activity.iv_code: ImageView get() = findViewById(R.id.iv_code)
val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
