/*
 * Runs the onboarding pager: four guide fragments are handed to a ViewPager2 through
 * AdapterFragmentPager, and page changes are only logged, so leaving the guide is left to the
 * pages themselves.
 */
package com.garlero.box.module.login.guide

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.jalnovo.base.base.BaseActivity
import com.garlero.box.common.adapter.AdapterFragmentPager
import com.garlero.box.module.login.R

class GuideActivity(private val layoutId: Int = R.layout.login_activity_guide) : BaseActivity() {

    /**
     * Fragment数据源
     */
    private val fragmentList = arrayListOf<Fragment>(
        GuideFragment1(),
        GuideFragment2(),
        GuideFragment3(),
        GuideFragment4()
    )

    /**
     * 布局
     */
    override fun getLayoutId() = layoutId

    override fun initContentView() {
        setContentView(getLayoutId())

        // Pages appear in fragmentList order, so GuideFragment4 is the last swipe and holds the
        // exit button.
        findViewById<ViewPager2>(R.id.view_pager).adapter = AdapterFragmentPager(this, fragmentList)
        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Only logs the selected index (0 to 3); no state depends on it.
                Log.i("box_test", "onPageSelected: $position")
            }
        })


    }

    override fun getStatusBarBgColor(): Int {
        // A transparent status bar lets the guide artwork run under it.
        return android.R.color.transparent
    }
}
