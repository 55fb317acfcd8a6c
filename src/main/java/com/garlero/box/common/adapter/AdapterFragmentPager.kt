/*
 * Backs a ViewPager2 with a fixed list of Fragment instances, so each page position is simply an
 * index into that list.
 */
package com.garlero.box.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**Fragment 的适配器*/
class AdapterFragmentPager(fragmentActivity: FragmentActivity,private val typeList: List<Fragment>) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Returns the stored instance, not a new one; position must be inside typeList.
     */
    override fun createFragment(position: Int): Fragment {
        return typeList[position]
    }
    override fun getItemCount(): Int {
        return typeList.size
    }
}
