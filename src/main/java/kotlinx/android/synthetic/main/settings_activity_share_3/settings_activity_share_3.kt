/*
 * Gives an Activity typed shortcuts to its content views by the settings module's R ids, looked up
 * again with findViewById at every read.
 */
package kotlinx.android.synthetic.main.settings_activity_share_3

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.garlero.box.module.settings.R
import com.jalnovo.view.LogoQRCodeView
import com.jalnovo.view.TitlebarView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

val Activity.btn_save: QMUIRoundButton get() = findViewById(R.id.btn_save)
val Activity.iv_copy: AppCompatImageView get() = findViewById(R.id.iv_copy)
/**
 * logocode_view is typed as the library's LogoQRCodeView, so its own methods are reachable without
 * a cast, unlike a plain View.
 */
val Activity.logocode_view: LogoQRCodeView get() = findViewById(R.id.logocode_view)
val Activity.screen_view: LinearLayout get() = findViewById(R.id.screen_view)
val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
val Activity.titlebar_view2: TitlebarView get() = findViewById(R.id.titlebar_view2)
val Activity.tv_code: TextView get() = findViewById(R.id.tv_code)
val Activity.tv_code2: TextView get() = findViewById(R.id.tv_code2)
val Activity.view_picture: LinearLayout get() = findViewById(R.id.view_picture)
