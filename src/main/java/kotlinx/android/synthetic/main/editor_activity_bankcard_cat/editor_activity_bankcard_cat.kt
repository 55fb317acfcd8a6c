/*
 * Activity lookups for the bank card editor screen, resolved against the editor module's R ids.
 * Each access repeats the findViewById search from the activity's window, so keep a local
 * reference when one view is needed many times.
 */
package kotlinx.android.synthetic.main.editor_activity_bankcard_cat

import android.app.Activity
import android.view.View
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.view.EditorCommonView
import com.garlero.box.module.editor.view.bankcard.BankcardCatView
import com.garlero.box.module.editor.view.bankcard.MainCatView
import com.jalnovo.view.TitlebarView

val Activity.view_content: View get() = findViewById(R.id.view_content)
val Activity.view_editor_common: EditorCommonView get() = findViewById(R.id.view_editor_common)
val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
val Activity.view_bankcard: BankcardCatView get() = findViewById(R.id.view_bankcard)
val Activity.view_maincat: MainCatView get() = findViewById(R.id.view_maincat)
