/*
 * The same property names and ids as the bank card category view file, in a separate package. The
 * import chosen decides which properties a caller uses, and each one searches the receiver's
 * subtree.
 */
package kotlinx.android.synthetic.main.editor_view_bankcardview.view

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.garlero.box.module.editor.R

val View.et_bankcard_name: EditText get() = findViewById(R.id.et_bankcard_name)
val View.et_card_number: EditText get() = findViewById(R.id.et_card_number)
val View.tv_select_bankcard_type: TextView get() = findViewById(R.id.tv_select_bankcard_type)
val View.tv_select_effective: TextView get() = findViewById(R.id.tv_select_effective)
val View.tv_valid_period: TextView get() = findViewById(R.id.tv_valid_period)
