/*
 * Lookups inside the common editor view, mixing editor and common module view classes with plain
 * View and TextView children. Each getter searches the receiver's subtree again on every read, so
 * code that reads these often, such as in a loop, repeats the search each time.
 */
package kotlinx.android.synthetic.main.editor_view_editorcommonview.view

import android.view.View
import android.widget.TextView
import com.garlero.box.common.view.LabelManagerView
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.view.common.FileItemView
import com.garlero.box.module.editor.view.common.OtherInfoView
import com.garlero.box.module.editor.view.common.RemarkView

val View.view_other: OtherInfoView get() = findViewById(R.id.view_other)
val View.view_fileitem: FileItemView get() = findViewById(R.id.view_fileitem)
val View.view_labelmanager: LabelManagerView get() = findViewById(R.id.view_labelmanager)
val View.view_remark: RemarkView get() = findViewById(R.id.view_remark)
val View.itv_recycle: View get() = findViewById(R.id.itv_recycle)
val View.ll_time: View get() = findViewById(R.id.ll_time)
val View.tv_create_time: TextView get() = findViewById(R.id.tv_create_time)
val View.tv_modify_time: TextView get() = findViewById(R.id.tv_modify_time)
