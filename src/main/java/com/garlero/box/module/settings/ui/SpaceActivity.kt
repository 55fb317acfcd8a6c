/*
 * Shows the user's stored files in type tabs, with each tab backed by one BaseFileFragment page in
 * a ViewPager2. initContentView builds the tabs from getFileTypeStringList and the fragments in
 * the same order, so tab index and page position must line up. Every fragment gets the same
 * dataList instance. onResume asks the presenter to reload it, and getAllDataSuccess refills it in
 * place before telling each fragment to update. Tab and pager listeners keep the selected tab, its
 * text style and the visible page in step in both directions.
 */
package com.garlero.box.module.settings.ui

import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.getFileTypeStringList
import com.garlero.box.module.settings.R
import com.garlero.box.module.settings.mvp.space.SpaceContract
import com.garlero.box.module.settings.mvp.space.SpacePresenter
import com.garlero.box.module.settings.ui.fragment.AllFragment
import com.garlero.box.module.settings.ui.fragment.BankcardFragment
import com.garlero.box.module.settings.ui.fragment.BaseFileFragment
import com.garlero.box.module.settings.ui.fragment.BlockchainFragment
import com.garlero.box.module.settings.ui.fragment.DemoFragment
import com.garlero.box.module.settings.ui.fragment.DocumentFragment
import com.garlero.box.module.settings.ui.fragment.ImageFragment
import com.garlero.box.module.settings.ui.fragment.LoginFragment
import com.garlero.box.module.settings.ui.fragment.OtherFragment
import com.garlero.box.module.settings.ui.fragment.PdfFragment
import com.garlero.box.module.settings.ui.fragment.TableFragment
import com.garlero.box.module.settings.ui.fragment.TxtFragment
import com.garlero.box.module.settings.ui.fragment.VideoFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.settings_activity_space.*

class SpaceActivity(@LayoutRes private val layoutId: Int = R.layout.settings_activity_space) : BaseMvpActivity<SpacePresenter>(), SpaceContract.View {

    override fun getLayoutId() = layoutId

    override fun createPresenter() = SpacePresenter()

    // Pages in pager order. Index i must be the fragment for the i-th title from
    // getFileTypeStringList, because tab position and page position are used interchangeably.
    private val typeList: MutableList<BaseFileFragment> = mutableListOf()
    // Shared by reference with every fragment and never reassigned in this class, only cleared and
    // refilled, so all fragments keep seeing the current data.
    private var dataList: MutableList<CommonStorageMultiItemEntity> = mutableListOf()

    override fun initContentView() {
        super.initContentView()

        initTab()

        // fill fragment item
        typeList.add(AllFragment(dataList))
        typeList.add(ImageFragment(dataList))
        typeList.add(VideoFragment(dataList))
        typeList.add(LoginFragment(dataList))
        typeList.add(BankcardFragment(dataList))
        typeList.add(BlockchainFragment(dataList))
        typeList.add(PdfFragment(dataList))
        typeList.add(DocumentFragment(dataList))
        typeList.add(TableFragment(dataList))
        typeList.add(DemoFragment(dataList))
        typeList.add(TxtFragment(dataList))
        typeList.add(OtherFragment(dataList))

        // The adapter is set only after typeList is filled, because getItemCount reads its size.
        view_pager.adapter = AdapterFragmentPager(this)
    }

    private fun initTab() {
        getFileTypeStringList().forEach {
            val tab = view_tablayout.newTab()
            // Each tab gets an inflated custom view; the tab listener later looks up tv_name in it
            // and throws if it is missing.
            View.inflate(this, com.garlero.box.common.R.layout.commoncode_view_storage_tab, null).run {
                val tvName = findViewById<TextView>(com.garlero.box.common.R.id.tv_name)
                val tvNumber = findViewById<TextView>(com.garlero.box.common.R.id.tv_number)
                // INVISIBLE, unlike GONE, keeps the count's space in the tab layout.
                tvNumber.visibility = View.INVISIBLE
                tvName.text = it
                tab.customView = this
            }
            view_tablayout.addTab(tab)
        }
    }

    override fun initClick() {
        super.initClick()

        titlebar_view.setOnClickForIconLeft {
            finish()
        }

        initTabLayoutListener()
        initViewListener()
    }

    override fun onResume() {
        super.onResume()
        // Data is requested on every resume rather than once, so it reloads whenever the screen
        // comes back into view.
        mPresenter.getAllData()
    }

    private fun initViewListener() {
        view_pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Swiping selects the matching tab, and that tab's listener then sets currentItem
                // to the page already shown. This does not move the pager again, so the two
                // listeners do not loop.
                view_tablayout.getTabAt(position)?.select()
            }
        })
    }

    private fun initTabLayoutListener() {
        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                onTabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.run {
                    // Every tab must carry a custom view with tv_name; a tab without one makes
                    // this throw.
                    selected(false, customView?.findViewById(com.garlero.box.common.R.id.tv_name) ?: throw NullPointerException())
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.run {
                    selected(true, customView?.findViewById(com.garlero.box.common.R.id.tv_name) ?: throw NullPointerException())
                    view_pager.currentItem = position
                }
            }

            private fun selected(selected_: Boolean, textView: TextView) {
                if (selected_) {
                    textView.setTextColor(getColor(com.garlero.box.common.R.color.common_text))
                    // textSize is in sp: a selected tab gets 16 sp bold, an unselected one 14 sp
                    // regular.
                    textView.textSize = 16F
                    textView.paint.isFakeBoldText = true
                } else {
                    textView.setTextColor(getColor(com.garlero.box.common.R.color.common_text_detail))
                    textView.textSize = 14F
                    textView.paint.isFakeBoldText = false
                }
            }
        }
        view_tablayout.addOnTabSelectedListener(listener)
        // addTab already selected the first tab before this listener existed. This select
        // therefore fires onTabReselected, which gives that tab the selected style it would
        // otherwise lack.
        view_tablayout.getTabAt(0)?.select()
    }

    private inner class AdapterFragmentPager(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount() = typeList.size

        override fun createFragment(position: Int): Fragment {
            // Returns the pre-built instance at position, so the page works on the shared
            // dataList.
            return typeList[position]
        }
    }

    // The list is cleared and refilled in place so the list each fragment holds stays current,
    // then every fragment is told to refresh once. After a re-creation the pager shows the pages
    // that Android restored, not those in typeList, so those are refreshed too.
    override fun getAllDataSuccess(dataList: List<CommonStorageMultiItemEntity>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        (typeList + supportFragmentManager.fragments.filterIsInstance<BaseFileFragment>()).distinct().forEach {
            it.updateData(this.dataList)
        }
    }
}
