/*
 * Child lookups for the other-info view, typed to common and editor module view classes. Each read
 * searches the receiver's subtree again.
 */
package kotlinx.android.synthetic.main.editor_view_otherinfoview.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.common.res.view.ItemViewHeadView
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.view.common.AddItemView

val View.ithead_view: ItemViewHeadView get() = findViewById(R.id.ithead_view)
val View.rv_info: RecyclerView get() = findViewById(R.id.rv_info)
val View.additem_view: AddItemView get() = findViewById(R.id.additem_view)
