/*
 * Gives an Activity typed shortcuts to views of its content by the main module's R ids, resolved
 * with findViewById on every read.
 */
package kotlinx.android.synthetic.main.main_activity_main

import android.app.Activity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.garlero.box.common.res.view.FileOperactionView
import com.garlero.box.module.main.R
import com.garlero.box.module.main.ui.view.AddBlurrView
import com.garlero.box.module.main.ui.view.UpgradeView
import com.jalnovo.view.TableIconView

val Activity.view_pager: ViewPager2 get() = findViewById(R.id.view_pager)
val Activity.view_operaction: FileOperactionView get() = findViewById(R.id.view_operaction)
/**
 * Some entries are typed only as View, so callers must cast to reach anything beyond View's
 * methods; findViewById returns null when the current layout lacks the id.
 */
val Activity.view_navigazione: View get() = findViewById(R.id.view_navigazione)
val Activity.btn_file: TableIconView get() = findViewById(R.id.btn_file)
val Activity.btn_my: TableIconView get() = findViewById(R.id.btn_my)
val Activity.iv_add: View get() = findViewById(R.id.iv_add)
val Activity.add_blurr_view: AddBlurrView get() = findViewById(R.id.add_blurr_view)
val Activity.upgradeView: UpgradeView get() = findViewById(R.id.upgradeView)
