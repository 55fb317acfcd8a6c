/*
 * Activity extension properties for the help detail screen. Each getter calls findViewById on
 * every read, so nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_help_detail

import android.app.Activity
import android.widget.TextView
import com.garlero.box.module.settings.R
import com.jalnovo.view.TitlebarView

val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
val Activity.tv_detail: TextView get() = findViewById(R.id.tv_detail)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
