/*
 * Activity lookups for the password list screen. Every read performs a fresh findViewById.
 */
package kotlinx.android.synthetic.main.home_activity_password_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.module.home.R
import com.jalnovo.view.TitlebarView

val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
val Activity.rv_password: RecyclerView get() = findViewById(R.id.rv_password)
