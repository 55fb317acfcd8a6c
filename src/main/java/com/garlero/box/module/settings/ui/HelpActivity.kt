/*
 * Builds a help screen whose tabs and pager pages both come from the entries of
 * HelpData.getData(), with one tab title and one HelpFragment per entry, so each tab index matches
 * its page index. initContentView inflates the layout, adds the tabs and then sets the pager
 * adapter. initClick wires the title bar, the two tab and pager listeners, and the contact
 * buttons. Selecting a tab moves the pager, swiping the pager selects the matching tab, and each
 * change restyles the old and new tab labels.
 */
package com.garlero.box.module.settings.ui

import android.view.View
import android.widget.TextView
import com.jalnovo.base.base.BaseActivity
import com.garlero.box.common.adapter.AdapterFragmentPager
import com.garlero.box.funcation.dbchain.util.toastDev
import com.garlero.box.module.settings.HelpData
import com.garlero.box.module.settings.R
import com.garlero.box.module.settings.ui.fragment.HelpFragment
import com.garlero.box.module.settings.ui.help.ContactsDialogFragment
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.kotlin.onClick
import androidx.viewpager2.widget.ViewPager2
import kotlinx.android.synthetic.main.settings_activity_help.*

class HelpActivity(private val layoutId: Int = R.layout.settings_activity_help) : BaseActivity() {

    override fun getLayoutId() = layoutId

    private val helpList = HelpData.getData()
    // Built when the activity is constructed, from helpList and in the same order, so fragment i
    // shows the data of the tab titled helpList[i].
    private val fragmentList: List<HelpFragment> = ArrayList<HelpFragment>().apply {
        helpList.forEach {
            add(HelpFragment.getInstance(it.dataList))
        }
    }

    override fun initContentView() {
        setContentView(getLayoutId())
        initTab()
        view_pager.adapter = AdapterFragmentPager(this, fragmentList)
    }

    override fun initClick() {
        super.initClick()
        titlebar_view.setOnClickForIconLeft {
            finish()
        }
        initTabLayoutListener()
        initViewListener()

        btn_about.onClick {
            toastDev()
        }
        btn_contact.onClick {
            toastDev()
        }
        cl_contacts.onClick {
            ContactsDialogFragment.instance.show(supportFragmentManager, "constace_dialog_fragment")
        }
    }

    private fun initTab() {
        // Each tab gets a custom view, and the selection listener later looks up tv_name in that
        // view to restyle it.
        repeat(helpList.size) {
            val tab = view_tablayout.newTab()
            val tabView = View.inflate(this, R.layout.settings_help_tab_view, null)
            tabView.findViewById<TextView>(com.garlero.box.common.R.id.tv_name).apply {
                text = helpList[it].title
            }
            tab.customView = tabView
            view_tablayout.addTab(tab)
        }
    }

    private fun initViewListener() {
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the tab strip in step when the user swipes; onTabSelected then sets the
                // pager to the position it is already on.
                view_tablayout.getTabAt(position)?.select()
            }
        })
    }

    private fun initTabLayoutListener() {
        view_tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Re-selecting a tab applies the selected style and the pager position again.
                onTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    val tabText = it.customView?.findViewById<TextView>(com.garlero.box.common.R.id.tv_name)!!
                    selected(false, tabText)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    val tabText = it.customView?.findViewById<TextView>(com.garlero.box.common.R.id.tv_name)!!
                    selected(true, tabText)
                    view_pager.currentItem = it.position
                }
            }

            // A selected label uses the main color at 20sp with fake bold, and an unselected one
            // uses the detail color at 16sp without bold.
            private fun selected(selected: Boolean, textView: TextView) {
                if (selected) {
                    textView.setTextColor(getColor(com.garlero.box.common.R.color.common_main))
                    textView.textSize = 20f
                    textView.paint.isFakeBoldText = true
                } else {
                    textView.setTextColor(getColor(com.garlero.box.common.R.color.common_text_detail))
                    textView.textSize = 16f
                    textView.paint.isFakeBoldText = false
                }
            }
        })
        // If tab 0 is already selected, this call reaches onTabReselected, which forwards to
        // onTabSelected, so the first tab gets the selected style either way.
        view_tablayout.getTabAt(0)?.select()
    }
}
