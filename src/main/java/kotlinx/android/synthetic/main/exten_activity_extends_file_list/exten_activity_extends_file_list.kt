/*
 * Activity lookups for the extends file list screen, resolved with the exten module's R ids. Each
 * property calls findViewById on every read, so repeated reads repeat the search.
 */
package kotlinx.android.synthetic.main.exten_activity_extends_file_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.module.exten.R
import com.garlero.box.module.exten.view.ExtendsOperactionView
import com.jalnovo.view.TitlebarView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
val Activity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
val Activity.btn_add_file: QMUIRoundButton get() = findViewById(R.id.btn_add_file)
val Activity.view_operaction: ExtendsOperactionView get() = findViewById(R.id.view_operaction)
