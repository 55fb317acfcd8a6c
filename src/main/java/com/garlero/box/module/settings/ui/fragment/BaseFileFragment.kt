/*
 * Shows a filtered list of stored entries in a RecyclerView. Each subclass supplies filter, which
 * runs on the constructor's list and again on every updateData call, so dataList holds only
 * entries the subclass accepts. initView builds the adapter and the item and child click listeners
 * over dataList. updateData refills that same list in place and tells the adapter to redraw.
 */
package com.garlero.box.module.settings.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnovo.base.base.mvp.BaseMvpFragment
import com.jalnovo.base.base.mvp.demo.DemoPresenter
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.adapter.CommonItemChildClickListener
import com.garlero.box.common.adapter.CommonStoreageListMultipleAdapterItemClickListener
import com.garlero.box.common.adapter.StoreageListMultipleAdapter
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.module.settings.R
import com.qmuiteam.qmui.kotlin.dip

abstract class BaseFileFragment(
    private val layoutId :Int = R.layout.settings_fragment_file,
    var dataList :MutableList<CommonStorageMultiItemEntity>
):BaseMvpFragment<DemoPresenter>() {
    /**
     * Stays null until initView runs, so updateData called before then only changes dataList.
     */
    private var adapter :StoreageListMultipleAdapter? = null

    init {
        // Replaces the caller's list with the subclass's filtered result, so later changes touch
        // only this fragment's list.
        this.dataList =filter(dataList)
    }
    abstract fun filter(dataList :List<CommonStorageMultiItemEntity>):MutableList<CommonStorageMultiItemEntity>
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createPresenter(): DemoPresenter {
        return DemoPresenter()
    }

    protected fun getAdapter(): StoreageListMultipleAdapter? {
        return adapter
    }

    protected fun setAdapter(adapter: StoreageListMultipleAdapter?) {
        this.adapter = adapter
    }

    override fun initView(view: View) {
        super.initView(view)

        // Needs the fragment's view here, and mActivity below, to be non-null, since both are
        // forced with !!.
        val rvList = this.view!!.findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(mActivity)
        rvList.addItemDecoration(
            LinearSpacesItemDecoration3(
                rvList.dip(14),
                rvList.dip(14),
                rvList.dip(12),
                0,
                rvList.dip(30)
            )
        )
        adapter = StoreageListMultipleAdapter(dataList)
        rvList.adapter = adapter
        adapter?.setOnItemClickListener(
            CommonStoreageListMultipleAdapterItemClickListener(
                mActivity!!, dataList
            )
        )
        adapter?.setOnItemChildClickListener(
            CommonItemChildClickListener(
                mActivity!!,
                dataList
            )
        )
    }

    fun updateData(dataList :List<CommonStorageMultiItemEntity>) {
        // Clears and refills the same list object instead of assigning a new one, because that
        // object was handed to the adapter and both listeners in initView.
        this.dataList.clear()
        this.dataList.addAll(filter(dataList))
        adapter?.notifyDataSetChanged()
    }
}
