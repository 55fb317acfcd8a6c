/*
 * Displays a filtered list of storage entries in a RecyclerView and tracks how many the user has
 * selected. Each subclass supplies filter, which is applied to the constructor list and again to
 * every list passed to setNewData. Tapping a row flips that entry's isSelected flag, adjusts the
 * running count and reports both to the callback with this page's tableIndex. Refreshes are
 * skipped while the fragment is hidden and replayed when it becomes visible.
 */
package com.garlero.box.common.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnovo.base.base.mvp.BaseMvpFragment
import com.jalnovo.base.base.mvp.demo.DemoPresenter
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.R
import com.garlero.box.common.adapter.StoreageListMultipleAdapter
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.network.util.logI
import com.qmuiteam.qmui.kotlin.dip

abstract class BaseFileTypeFragment(
    private val layoutId: Int = R.layout.commoncode_fragment_file_list,
    dataList: List<CommonStorageMultiItemEntity>,
    private val onSelectedChangeCallback: onSelectedChangeCallback? = null,
    private val tableIndex: Int = -1
) : BaseMvpFragment<DemoPresenter>() {

    /**
     * filter runs here during base construction, before any subclass field is set; this list is
     * the one the adapter shows and the click handler indexes by position.
     */
    var dataList = filter(dataList)
    private var adapter: StoreageListMultipleAdapter? = null
    override fun getLayoutId(): Int = layoutId

    override fun createPresenter(): DemoPresenter = DemoPresenter()

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<RecyclerView>(R.id.rv_file).apply {
            layoutManager = LinearLayoutManager(mActivity)
            val dip14 = dip(14)
            addItemDecoration(
                LinearSpacesItemDecoration3(
                    dip14,
                    dip14,
                    dip(12),
                    0,
                    dip(30)
                )
            )

            this@BaseFileTypeFragment.adapter = StoreageListMultipleAdapter(dataList, true)
            this@apply.adapter = this@BaseFileTypeFragment.adapter
            this@BaseFileTypeFragment.adapter?.setOnItemClickListener { adapter, view, position ->
                val multiItemEntity = dataList[position]
                val baseData = multiItemEntity.baseData
                baseData.isSelected = !baseData.isSelected
                // Example: with two rows selected, tapping a third makes the count 3, while
                // tapping a selected one drops it to 1.
                if (baseData.isSelected) {
                    currentPageSelectedNumber += 1
                } else {
                    currentPageSelectedNumber -= 1
                }
                adapter.notifyDataSetChanged()
                onSelectedChangeCallback?.onChange(
                    tableIndex,
                    currentPageSelectedNumber,
                    position,
                    baseData.isSelected
                )
            }
        }
    }

    /**
     * Starts at 0 even if entries arrive already selected; only taps and modifySelectedNumber
     * change it.
     */
    private var currentPageSelectedNumber = 0
    abstract fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity>
    /**
     * Adjusts the count by number from outside; for example, a count of 3 with (2, false) returns
     * 1, and the result is not clamped.
     */
    fun modifySelectedNumber(number: Int, isSelected: Boolean): Int {
        currentPageSelectedNumber = if (isSelected) {
            currentPageSelectedNumber + number
        } else {
            currentPageSelectedNumber - number
        }
        return currentPageSelectedNumber
    }

    fun updateData() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Refills the existing list in place rather than replacing it; when hidden, the adapter is
     * notified later by onFragmentVisibleChanged.
     */
    fun setNewData(dataList: List<CommonStorageMultiItemEntity>) {
        this.dataList.clear()
        this.dataList.addAll(filter(dataList))
        if (isVisibleFragment) {
            (logI("刷新界面: ${this::class.java.simpleName}  数量: ${this@BaseFileTypeFragment.dataList.size}"))
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onFragmentVisibleChanged(visible: Boolean) {
        super.onFragmentVisibleChanged(visible)
        if (visible) {
            adapter?.notifyDataSetChanged()
        }
    }
}
