/*
 * Lookups for the deletable input item, searched below the receiver. They share names with the
 * verify view's lookups, which live in a separate package.
 */
package kotlinx.android.synthetic.main.editor_view_inputitemdeleteview.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.garlero.box.module.editor.R

val View.et_verfiy_title: EditText get() = findViewById(R.id.et_verfiy_title)
val View.et_verfiy_detail: EditText get() = findViewById(R.id.et_verfiy_detail)
val View.view_line: View get() = findViewById(R.id.view_line)
val View.iv_left: ImageView get() = findViewById(R.id.iv_left)
