/*
 * Hosts a two-page ViewPager2 with one title tab per page and keeps the selected tab and the shown
 * page in step in both directions. A tab tap moves the pager, and a swipe updates the tabs.
 * initClick attaches tab listeners to titleTextViewList, which initContentView fills, so if
 * initClick ran first no tab would get a listener. The receive page reports how many items are
 * uncompleted through a callback, and the activity shows that count as a badge.
 */
package com.garlero.box.module.exten.ui

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jalnovo.base.base.BaseActivity
import com.jalnovo.view.TitlebarView
import com.garlero.box.module.exten.R
import com.garlero.box.module.exten.ui.fragment.LaunchFragment
import com.garlero.box.module.exten.ui.fragment.ReceiveFragment
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout

class ExtendsActivity @JvmOverloads constructor(private val layoutId: Int = R.layout.exten_activity_extends) :
  BaseActivity() {

  /**
   * Assigned in initContentView; reading it before then throws because it is lateinit.
   */
  private lateinit var viewpagerAdapter: AdapterFragmentPager
  /**
   * Tabs in page order, where index 0 is the launch tab (MY_LAUNCH) and index 1 is the receive tab
   * (PAGE_RECEIVE), so a list index always equals a pager position.
   */
  private val titleTextViewList = arrayListOf<TextView>()

  /**
   * 当前ViewPager选中位置
   */
  private var currentIndex = 0

  /**
   * A single instance shared with the adapter, so the callback set below lives on the same
   * fragment the pager shows.
   */
  private val receivedFragment = ReceiveFragment()

  override fun getLayoutId(): Int {
    return layoutId
  }

  override fun initContentView() {
    setContentView(layoutId)

    titleTextViewList.apply {
      add(findViewById<AppCompatTextView>(R.id.tv_launch))
      add(findViewById<AppCompatTextView>(R.id.tv_receive))
    }


    receivedFragment.setOnLoadDataCompleteCallback(object :
      ReceiveFragment.OnLoadDataCompleteCallback {
      // A number of 0 or less hides the ll_number badge; for example, 3 shows it with the text
      // "3".
      override fun unCompleteNumber(number: Int) {
        if (number < 1) {
          findViewById<QMUIRoundFrameLayout>(R.id.ll_number).visibility = View.GONE
        } else {
          findViewById<QMUIRoundFrameLayout>(R.id.ll_number).visibility = View.VISIBLE
          findViewById<AppCompatTextView>(R.id.tv_number).text = number.toString()
        }
      }

    })

    viewpagerAdapter = AdapterFragmentPager(this, receivedFragment)
    findViewById<ViewPager2>(R.id.view_pager).adapter = viewpagerAdapter

    // When the user swipes to page 1, tv_receive becomes selected, tv_launch is deselected and
    // currentIndex becomes 1.
    findViewById<ViewPager2>(R.id.view_pager)
      .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
          super.onPageSelected(position)
          currentIndex = position
          titleTextViewList.forEachIndexed { index, view ->
            view.isSelected = position == index
          }
        }
      })

  }


  override fun initClick() {
    super.initClick()

    findViewById<TitlebarView>(R.id.titlebar_view).apply {

      setOnClickForIconLeft {
        finish()
      }

    }

    // Each tab tap is routed through selectTab with that tab's view.
    titleTextViewList.forEach {
      it.onClick { _ ->
        selectTab(it)
      }
    }

  }

  /**
   * View选中状态
   */
  private fun selectTab(selfView: TextView) {
    // Tapping the tab that is already current does nothing; a view not in the list gives -1, which
    // never matches.
    if (currentIndex == titleTextViewList.indexOf(selfView)) return
    titleTextViewList.forEachIndexed { index, textView ->
      if (textView == selfView) {
        textView.isSelected = true
        // Smooth-scrolls the pager to the tab's page; the page index is the tab's list index.
        findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(index, true)
        currentIndex = index
      } else {
        textView.isSelected = false
      }
    }
  }

  /**
   * Serves the two pages from fixed fragment instances.
   */
  class AdapterFragmentPager(
    fragmentActivity: FragmentActivity,
    fragment: ReceiveFragment
  ) :
    FragmentStateAdapter(fragmentActivity) {

    companion object {
      const val MY_LAUNCH = 0 // 发出
      const val PAGE_RECEIVE = 1 // 收到
    }

    /**
     * Keyed by page position, so size() gives the page count (2) and createFragment returns the
     * instance stored in init, the same object on every call.
     */
    private val fragments = SparseArray<Fragment>()

    init {
      fragments.put(MY_LAUNCH, LaunchFragment())
      fragments.put(PAGE_RECEIVE, fragment)
    }

    override fun getItemCount() = fragments.size()

    override fun createFragment(position: Int): Fragment = fragments[position]
  }

}
