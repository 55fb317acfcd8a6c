/*
 * Lookups for the input item view's field, title and icons. Every read runs findViewById again
 * under the receiver view.
 */
package kotlinx.android.synthetic.main.editor_view_inputitemview.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garlero.box.module.editor.R

val View.et_input: EditText get() = findViewById(R.id.et_input)
val View.tv_title: TextView get() = findViewById(R.id.tv_title)
val View.iv_visible: ImageView get() = findViewById(R.id.iv_visible)
val View.iv_icon: ImageView get() = findViewById(R.id.iv_icon)
