/*
 * Loads stored entries through StoragePresenter and shows them in a ViewPager2 of per-type pages,
 * with a TabLayout kept in step with the pager in both directions. initView builds the tabs and an
 * empty pager. initNetworkData asks the presenter for data, and getAllDataSuccess fills dataList
 * and creates the twelve pages, all sharing currentDataList. Search swaps currentDataList for a
 * filtered copy and pushes it to every page. Pages report selection changes back here, which
 * refreshes that tab's badge and the bottom total.
 */
package com.garlero.box.common.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jalnovo.base.base.mvp.BaseMvpBottomFragment
import com.jalnovo.view.IconEditView
import com.garlero.box.common.R
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.getFileTypeStringList
import com.garlero.box.common.ktx.getIndexForFileType
import com.garlero.box.common.mvp.storage.StorageContract
import com.garlero.box.common.mvp.storage.StoragePresenter
import com.google.android.material.tabs.TabLayout
import com.qmuiteam.qmui.kotlin.onClick

/**
 * Bottom sheet with one tab per file type. It tracks which entries are selected and passes them to
 * onSelectConfirmClick on confirm. Built through getInstance.
 */
class StorageBottomSheetFragment private constructor(
    val title: String,
    private val onSelectConfirmClick: OnSelectConfirmClick?
) : BaseMvpBottomFragment<StoragePresenter>(), onSelectedChangeCallback, StorageContract.View {
    /**
     * Gives an empty title and no confirm callback, so confirm then does nothing.
     */
    constructor() : this("", null)

    companion object {
        const val TAG_TITLE = "tag_StorageBottomSheetFragment_title"

        fun getInstance(
            title: String,
            onSelectConfirmClick: OnSelectConfirmClick? = null
        ) = StorageBottomSheetFragment(title, onSelectConfirmClick)
    }

    /**
     * The title is kept in arguments, and initView reads it from there rather than from the title
     * property.
     */
    init {
        Bundle().apply {
            putString(TAG_TITLE, title)
        }.also {
            arguments = it
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.commoncode_fragment_storage
    }

    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<AppCompatTextView>(R.id.tv_title).apply {
            this.text = arguments?.getString(TAG_TITLE)
        }
        setSelectedNumber(0)
        initTab()
        // The pager starts with zero pages, because typeList stays empty until getAllDataSuccess
        // fills it.
        initViewPager()
    }

    private fun initViewPager() {
        requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
            this.adapter = AdapterFragmentPager()
        }
    }

    private fun initTab() {
        // Adds one tab per file-type name. Tab positions must line up with typeList positions and
        // with the tableIndex each page gets, since badges are set by that index.
        getFileTypeStringList().forEach {
            (requireView().findViewById<TabLayout>(R.id.view_tablayout).newTab()).apply {
                val tabView = View.inflate(mActivity, R.layout.commoncode_view_storage_tab, null)
                val tabName = tabView.findViewById<TextView>(R.id.tv_name)
                val tabNumber = tabView.findViewById<TextView>(R.id.tv_number)
                // The badge stays hidden until changeTabTopNumber gets a count above zero.
                tabNumber.visibility = View.INVISIBLE
                tabName.text = it
                customView = tabView
                requireView().findViewById<TabLayout>(R.id.view_tablayout).addTab(this)
            }
        }
    }

    private var dataList = mutableListOf<CommonStorageMultiItemEntity>()
    /**
     * Starts as the same list object as dataList, so refilling dataList in place in
     * getAllDataSuccess also fills currentDataList unless a search has replaced it.
     */
    private var currentDataList: MutableList<CommonStorageMultiItemEntity> = dataList
    override fun initClick(view: View) {
        super.initClick(view)
        initTabLayoutListener()
        initViewListener()
        // Keep only the entries with a label containing the search text; an empty search shows everything
        requireView().findViewById<IconEditView>(R.id.et_search).addTextChangedListener { str ->
            val keyword = str.trim()
            // String.contains is case-sensitive here, and entries whose labelList is null never
            // match. Kotlin's filter builds an ArrayList, so the cast to MutableList succeeds.
            currentDataList = if (keyword.isNotEmpty()) {
                dataList.filter {
                    it.baseData.labelList?.any {
                        it.name.contains(keyword)
                    } ?: false
                } as MutableList<CommonStorageMultiItemEntity>
            } else {
                dataList
            }
            // Every page gets the same list and applies its own filter, so row positions on the
            // "all" page index into currentDataList.
            typeList.forEach {
                it.setNewData(currentDataList)
            }
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_confirm).onClick {
            // Reads dataList, not currentDataList, so entries that are selected but hidden by a
            // search are still passed on.
            val selectedLit =
                dataList.filter { it.baseData.isSelected }.toMutableList()
            onSelectConfirmClick?.onClick(selectedLit)
        }
    }

    override fun initNetworkData() {
        super.initNetworkData()
        // A successful load comes back through getAllDataSuccess, which builds the pages.
        mPresenter.getAllData()
    }

    private fun initViewListener() {
        // Swiping the pager selects the matching tab, and selecting a tab moves the pager, so both
        // stay on the same index.
        requireView().findViewById<ViewPager2>(R.id.view_pager)
            .registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    requireView().findViewById<TabLayout>(R.id.view_tablayout)
                        .getTabAt(position)?.select()
                }
            })
    }

    private fun initTabLayoutListener() {
        requireView().findViewById<TabLayout>(R.id.view_tablayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                // Reselecting reapplies the selected style and moves the pager to that tab again.
                override fun onTabReselected(tab: TabLayout.Tab?) {
                    onTabSelected(tab)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab?.run {
                        val tabNameTv =
                            customView?.findViewById<TextView>(R.id.tv_name)
                                ?: throw NullPointerException()
                        selected(false, tabNameTv)
                    }
                }

                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        val tabNameTv =
                            tab.customView?.findViewById<TextView>(R.id.tv_name)
                                ?: throw NullPointerException()
                        selected(true, tabNameTv)
                        requireView().findViewById<ViewPager2>(R.id.view_pager)
                            .setCurrentItem(tab.position)
                    }
                }

                private fun selected(isSelected: Boolean, textView: TextView) {
                    if (isSelected) {
                        textView.setTextColor(context?.getColor(R.color.common_text) ?: throw NullPointerException())
                        textView.textSize = 16F
                        textView.paint.isFakeBoldText = true
                    } else {
                        textView.setTextColor(context?.getColor(R.color.common_text_detail) ?: throw NullPointerException())
                        textView.textSize = 14F
                        textView.paint.isFakeBoldText = false
                    }
                }
            })
        // Selecting tab 0 after the listener is attached lets the listener style it. If the tab is
        // already selected, onTabReselected routes to the same styling.
        requireView().findViewById<TabLayout>(R.id.view_tablayout).getTabAt(0)?.select()
    }

    private fun setSelectedNumber(number: Int) {
        requireView().findViewById<AppCompatTextView>(R.id.tv_select_number).text =
            String.format(getString(com.garlero.box.common.res.R.string.common_file_selected_number), number)
    }

    /**
     * Called by pages 1 to 11 with their own selected count, which becomes that tab's badge.
     * changePosition and isSelected are not used here.
     */
    override fun onChange(
        tableIndex: Int,
        currentPageSelectedNumber: Int,
        changePosition: Int,
        isSelected: Boolean
    ) {
        updateData(tableIndex, currentPageSelectedNumber)
    }

    private fun changeTabTopNumber(tabIndex: Int, number: Int) {
        requireView().findViewById<TabLayout>(R.id.view_tablayout).getTabAt(tabIndex)?.run {
            val numberTv = this.customView?.findViewById<TextView>(R.id.tv_number) ?: return@run
            // A count of zero or less hides the badge instead of showing 0.
            if (number > 0) {
                numberTv.visibility = View.VISIBLE
                numberTv.text = number.toString()
            } else {
                numberTv.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Position in this list is both the pager position and the tab position. The adapter hands out
     * these stored instances rather than creating new ones.
     */
    private val typeList = mutableListOf<BaseFileTypeFragment>()

    private fun updateData(tabIndex: Int, currentPageSelectedNumber: Int) {
        changeTabTopNumber(tabIndex, currentPageSelectedNumber)
        // The bottom counter counts every selected entry in dataList, so it matches what confirm
        // passes on, whatever the search.
        setSelectedNumber(dataList.filter { it.baseData.isSelected }.size)
    }

    // Selection changes on the "all" tab are forwarded to the tab of the item's file type
    private inner class OnAllSelectedChangeCallback : onSelectedChangeCallback {
        override fun onChange(
            tableIndex: Int,
            currentPageSelectedNumber: Int,
            changePosition: Int,
            isSelected: Boolean
        ) {
            // changePosition is a row on the "all" page, which shows currentDataList. For example,
            // if a search leaves dataList entries 2 and 5, row 1 resolves to entry 5, and its file
            // type picks the tab index.
            val typeIndex = getIndexForFileType(currentDataList[changePosition].baseData)
            // The "all" tab's own badge is not touched. The result of the type page's
            // modifySelectedNumber becomes that type tab's badge count.
            updateData(typeIndex, typeList[typeIndex].modifySelectedNumber(1, isSelected))
        }

    }

    private inner class AdapterFragmentPager :
        FragmentStateAdapter(
            this@StorageBottomSheetFragment
        ) {
        override fun createFragment(position: Int) = typeList[position]

        override fun getItemCount() = typeList.size
    }

    override fun createPresenter() = StoragePresenter()

    override fun getAllDataSuccess(dataList: List<CommonStorageMultiItemEntity>) {
        // dataList is refilled in place so that currentDataList, while still the same object, sees
        // the new entries.
        this.dataList.clear()
        this.dataList.addAll(dataList)
        typeList.clear()
        // Each page's tableIndex equals its position here. Only the "all" page reports through
        // OnAllSelectedChangeCallback; the others report straight to onChange.
        typeList.add(FileAllFragment(currentDataList, OnAllSelectedChangeCallback(), 0))
        typeList.add(ImageTypeFragment(currentDataList, this, 1))
        typeList.add(VideoTypeFragment(currentDataList, this, 2))
        typeList.add(LoginTypeFragment(currentDataList, this, 3))
        typeList.add(BankcardTypeFragment(currentDataList, this, 4))
        typeList.add(BlockchainTypeFragment(currentDataList, this, 5))
        typeList.add(PdfTypeFragment(currentDataList, this, 6))
        typeList.add(DocumentTypeFragment(currentDataList, this, 7))
        typeList.add(TableTypeFragment(currentDataList, this, 8))
        typeList.add(DemoTypeFragment(currentDataList, this, 9))
        typeList.add(TxtTypeFragment(currentDataList, this, 10))
        typeList.add(OtherTypeFragment(currentDataList, this, 11))
        // Without this, the pager would keep the zero page count it had when the adapter was set
        // in initView.
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter?.notifyDataSetChanged()
    }

}
