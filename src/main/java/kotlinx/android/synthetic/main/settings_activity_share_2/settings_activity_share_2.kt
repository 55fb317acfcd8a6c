/*
 * Gives an Activity typed shortcuts to views in its content by the settings module's R ids; every
 * read calls findViewById again.
 */
package kotlinx.android.synthetic.main.settings_activity_share_2

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.garlero.box.module.settings.R
import com.github.mmin18.widget.RealtimeBlurView
import com.jalnovo.view.TitlebarView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

val Activity.btn_share: QMUIRoundButton get() = findViewById(R.id.btn_share)
val Activity.iv_invite: ImageView get() = findViewById(R.id.iv_invite)
val Activity.iv_qucode: ImageView get() = findViewById(R.id.iv_qucode)
val Activity.iv_reward: ImageView get() = findViewById(R.id.iv_reward)
val Activity.realtime_blurview: RealtimeBlurView get() = findViewById(R.id.realtime_blurview)
val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
/**
 * titlebar_view and titlebar_view_picture, like tv_code and tv_code2, use separate ids, so
 * changing one view of a pair leaves the other as it was.
 */
val Activity.titlebar_view_picture: TitlebarView get() = findViewById(R.id.titlebar_view_picture)
val Activity.tv_code: TextView get() = findViewById(R.id.tv_code)
val Activity.tv_code2: TextView get() = findViewById(R.id.tv_code2)
val Activity.tv_invite: TextView get() = findViewById(R.id.tv_invite)
val Activity.tv_reward: TextView get() = findViewById(R.id.tv_reward)
val Activity.view_pager: ViewPager2 get() = findViewById(R.id.view_pager)
/**
 * view_picture is a FrameLayout here but a LinearLayout in another package's property of the same
 * name; the import decides which type a caller gets.
 */
val Activity.view_picture: FrameLayout get() = findViewById(R.id.view_picture)
val Activity.viewroot_screenshont: LinearLayout get() = findViewById(R.id.viewroot_screenshont)
