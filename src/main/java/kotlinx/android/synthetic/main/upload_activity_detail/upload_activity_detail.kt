/*
 * Gives an Activity typed shortcuts to its content views by the upload module's R ids, each looked
 * up with findViewById on every read.
 */
package kotlinx.android.synthetic.main.upload_activity_detail

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.module.upload.R
import com.jalnovo.view.TitlebarView

val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
val Activity.rv_label: RecyclerView get() = findViewById(R.id.rv_label)
val Activity.rv_files: RecyclerView get() = findViewById(R.id.rv_files)
/**
 * The last three are typed only as View, so they offer clicks and visibility without a cast.
 */
val Activity.le_go_manager_Lable: View get() = findViewById(R.id.le_go_manager_Lable)
val Activity.btn_upload: View get() = findViewById(R.id.btn_upload)
val Activity.btn_add: View get() = findViewById(R.id.btn_add)
