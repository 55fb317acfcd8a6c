/*
 * Activity lookups for the search screen, resolved with the home module's R ids. Each getter runs
 * findViewById on every read, so the lookup cost is paid again whenever a property is used.
 */
package kotlinx.android.synthetic.main.home_activity_search

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.module.home.R
import com.jalnovo.view.IconEditView

val Activity.et_search: IconEditView get() = findViewById(R.id.et_search)
val Activity.tv_cancel: View get() = findViewById(R.id.tv_cancel)
val Activity.rv_search_record: RecyclerView get() = findViewById(R.id.rv_search_record)
val Activity.rv_search_result: RecyclerView get() = findViewById(R.id.rv_search_result)
val Activity.group_init: View get() = findViewById(R.id.group_init)
val Activity.group_result: View get() = findViewById(R.id.group_result)
