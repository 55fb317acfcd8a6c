/*
 * Typed lookups of an Activity's title bar, ViewPager2 and TabLayout by settings module ids, found
 * with findViewById on every read and never cached.
 */
package kotlinx.android.synthetic.main.settings_activity_space

import android.app.Activity
import androidx.viewpager2.widget.ViewPager2
import com.garlero.box.module.settings.R
import com.google.android.material.tabs.TabLayout
import com.jalnovo.view.TitlebarView

val Activity.titlebar_view: TitlebarView get() = findViewById(R.id.titlebar_view)
val Activity.view_pager: ViewPager2 get() = findViewById(R.id.view_pager)
val Activity.view_tablayout: TabLayout get() = findViewById(R.id.view_tablayout)
