/*
 * Activity lookups for the recent screen, resolved with the home module's R ids. Two are typed as
 * plain View, and each access searches the view tree again.
 */
package kotlinx.android.synthetic.main.home_activity_recent

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.module.home.R
import com.jalnovo.view.TitlebarView

val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
val Activity.btn_register: View get() = findViewById(R.id.btn_register)
val Activity.btn_test: View get() = findViewById(R.id.btn_test)
val Activity.rv_list: RecyclerView get() = findViewById(R.id.rv_list)
