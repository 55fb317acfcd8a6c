/*
 * Gives an Activity typed shortcuts to views in its content by the settings module's R ids, each
 * found again with findViewById at every read.
 */
package kotlinx.android.synthetic.main.settings_activity_address_manager

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.garlero.box.module.settings.R
import com.jalnovo.view.TitlebarView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * btn_copy, et_address, iv_code and titlebar_view share names with properties in other packages
 * here; only the caller's import picks one, and each resolves against whatever layout the activity
 * has set.
 */
val Activity.btn_copy: QMUIRoundButton get() = findViewById(R.id.btn_copy)
val Activity.btn_next: QMUIRoundButton get() = findViewById(R.id.btn_next)
val Activity.btn_share: QMUIRoundButton get() = findViewById(R.id.btn_share)
val Activity.et_address: EditText get() = findViewById(R.id.et_address)
val Activity.iv_code: ImageView get() = findViewById(R.id.iv_code)
val Activity.motion_address_add: MotionLayout get() = findViewById(R.id.motion_address_add)
val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
val Activity.tv_address: TextView get() = findViewById(R.id.tv_address)
val Activity.view_friend_add: TextView get() = findViewById(R.id.view_friend_add)
val Activity.view_friend_list: TextView get() = findViewById(R.id.view_friend_list)
