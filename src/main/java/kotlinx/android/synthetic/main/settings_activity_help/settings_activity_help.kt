/*
 * Gives an Activity typed shortcuts to its content views by the settings module's R ids, resolved
 * through findViewById on every access with no caching.
 */
package kotlinx.android.synthetic.main.settings_activity_help

import android.app.Activity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.garlero.box.module.settings.R
import com.google.android.material.tabs.TabLayout
import com.jalnovo.view.TitlebarView

val Activity.btn_about: TextView get() = findViewById(R.id.btn_about)
val Activity.btn_contact: TextView get() = findViewById(R.id.btn_contact)
val Activity.cl_contacts: ConstraintLayout get() = findViewById(R.id.cl_contacts)
val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
/**
 * view_pager and view_tablayout only fetch the two views; nothing here links the tabs to the
 * pager's pages.
 */
val Activity.view_pager: ViewPager2 get() = findViewById(R.id.view_pager)
val Activity.view_tablayout: TabLayout get() = findViewById(R.id.view_tablayout)
