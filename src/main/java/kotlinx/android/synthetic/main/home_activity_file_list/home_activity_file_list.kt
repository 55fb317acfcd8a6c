/*
 * Activity lookups for the home file list screen, resolved with the home module's R ids. They run
 * findViewById on every access rather than caching.
 */
package kotlinx.android.synthetic.main.home_activity_file_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.common.res.view.FileOperactionView
import com.garlero.box.module.home.R
import com.jalnovo.view.TitlebarView

val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
val Activity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
val Activity.view_operaction: FileOperactionView get() = findViewById(R.id.view_operaction)
