/*
 * Lookups under the remark view. Here ithead_view is typed only as View.
 */
package kotlinx.android.synthetic.main.editor_view_remarkview.view

import android.view.View
import android.widget.EditText
import com.garlero.box.module.editor.R

val View.et_remark: EditText get() = findViewById(R.id.et_remark)
val View.ithead_view: View get() = findViewById(R.id.ithead_view)
