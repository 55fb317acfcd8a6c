/*
 * Gives an Activity typed shortcuts to views of its content, looked up by the login module's R ids
 * through findViewById on every read; they find a view only after setContentView has set a layout
 * holding those ids.
 */
package kotlinx.android.synthetic.main.login_activity_pattern_create

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.garlero.box.module.login.R
import com.github.allaren.patternlocker.PatternLockerView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

val Activity.iv_left: AppCompatImageView get() = findViewById(R.id.iv_left)
val Activity.iv_prompt: AppCompatImageView get() = findViewById(R.id.iv_prompt)
val Activity.btn_complete: QMUIRoundButton get() = findViewById(R.id.btn_complete)
val Activity.view_retry: TextView get() = findViewById(R.id.view_retry)
val Activity.view_pattern: PatternLockerView get() = findViewById(R.id.view_pattern)
