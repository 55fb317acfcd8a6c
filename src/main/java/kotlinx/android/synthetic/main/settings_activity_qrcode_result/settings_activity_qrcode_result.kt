/*
 * Gives an Activity typed shortcuts to its content views by the settings module's R ids, each
 * found with findViewById at every read.
 */
package kotlinx.android.synthetic.main.settings_activity_qrcode_result

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import com.garlero.box.module.settings.R
import com.jalnovo.view.TitlebarView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * The three buttons share the QMUIRoundButton type; only their ids tell them apart.
 */
val Activity.btn_copy: QMUIRoundButton get() = findViewById(R.id.btn_copy)
val Activity.btn_error: QMUIRoundButton get() = findViewById(R.id.btn_error)
val Activity.btn_remark_add: QMUIRoundButton get() = findViewById(R.id.btn_remark_add)
val Activity.et_address: EditText get() = findViewById(R.id.et_address)
val Activity.iv_person: ImageView get() = findViewById(R.id.iv_person)
val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
