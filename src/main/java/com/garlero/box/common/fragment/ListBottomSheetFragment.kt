/*
 * Shows a full-height bottom sheet with a title and a single-choice list of ItemBean entries.
 * Tapping an item moves the selection flag onto it, then dismisses the sheet and reports the item.
 * Tapping the root view dismisses the sheet without a choice. The title, list and callback are
 * plain constructor properties, not arguments, so a recreated instance has an empty title and list
 * and no callback.
 */
package com.garlero.box.common.fragment

import android.view.View
import android.widget.Button
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnovo.base.base.BaseFullBottomSheetFragment
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.R
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick

class ListBottomSheetFragment private constructor(
    private val title: String,
    private val dataList: MutableList<ItemBean>,
    private val onItemClickCallback: OnItemClickCallback? = null
) : BaseFullBottomSheetFragment() {
    /**
     * Used by the framework when it recreates the fragment; an instance built this way shows
     * nothing and reports nothing.
     */
    constructor() : this("", mutableListOf())

    override fun getLayoutId(): Int = R.layout.commoncode_fragment_list
    /**
     * Assigned in initView and used in initClick, so initView must run first.
     */
    private lateinit var adapter: MyAdapter

    override fun initView(view: View) {
        super.initView(view)

        requireView().findViewById<AppCompatTextView>(R.id.tv_title).also {
            it.text = title
        }

        requireView().findViewById<RecyclerView>(R.id.rv_list)
            .also {
                it.addItemDecoration(
                    LinearSpacesItemDecoration3(
                        it.dip(22),
                        it.dip(22),
                        it.dip(14),
                        it.dip(22),
                        it.dip(68)
                    )
                )

                adapter = MyAdapter(dataList)
                it.adapter = adapter
            }
    }

    override fun initClick(view: View) {
        super.initClick(view)
        requireView().findViewById<FrameLayout>(R.id.rootview).onClick {
            dismiss()
        }

        // The caller's list is changed in place: every selected flag is cleared, then the tapped
        // one is set. Afterwards exactly one item is selected, even if several were before. The
        // callback runs after dismiss.
        adapter.setOnItemClickListener { _, _, position ->
            dataList.filter { it.isSelected }.forEach {
                it.isSelected = false
            }

            dataList[position].isSelected = true
            adapter.notifyDataSetChanged()
            dismiss()

            onItemClickCallback?.onItemClick(dataList[position])
        }
    }

    companion object {
        fun getInstance(title: String, dataList: MutableList<ItemBean>, onItemClickCallback: OnItemClickCallback?) =
            ListBottomSheetFragment(title, dataList, onItemClickCallback)
    }

    private class MyAdapter(data: MutableList<ItemBean>) :
        BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.commoncode_fragment_item_list, data) {
        /**
         * The item layout's root must be a Button, because itemView is cast to one. A selected
         * item is shown through the Button's selected state.
         */
        override fun convert(holder: BaseViewHolder, item: ItemBean) {
            holder.itemView.let {
                it as Button
                it.text = item.title
                it.isSelected = item.isSelected
            }
        }
    }
}
