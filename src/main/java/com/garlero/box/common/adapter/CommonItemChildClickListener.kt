/*
 * Handles taps on child views inside rows of storage items. A tap on the top-right icon of a file
 * row opens a bottom-sheet editor for that file. When the sheet reports a delete, the row is
 * removed from the shared dataList and the whole adapter is redrawn. A tap on the same view within
 * 200 ms of the previous one is ignored.
 */
package com.garlero.box.common.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.jalnovo.base.R
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.fragment.FileEditorBottomSheetFragment

class CommonItemChildClickListener(val activity: FragmentActivity, val dataList: MutableList<CommonStorageMultiItemEntity>) : OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val currentTime = System.currentTimeMillis()
        // The last tap time is stored on the view itself under a tag key, so each view debounces
        // on its own; a view with no tag counts as time 0.
        val lastClickTime = view.getTag(R.id.qmui_click_timestamp) as? Long ?: 0L
        if (currentTime - lastClickTime <= 200) return
        view.setTag(R.id.qmui_click_timestamp, currentTime)


        when (view.id) {
            // Only the top-right icon id is handled; taps on any other child view do nothing.
            com.garlero.box.common.R.id.iv_right_top -> {
                val clickItem = dataList[position]
                val data = clickItem.baseData
                // Rows whose payload is not FileData ignore the tap.
                if (data is FileData) {
                    val fileEditorBottomSheetFragment = FileEditorBottomSheetFragment
                        .getInstance(
                            data,
                            object : FileEditorBottomSheetFragment.Companion.OnOperationListener {
                                override fun onDelete(data: FileData) {
                                    // Removes the row by the position captured when the sheet was
                                    // opened, then redraws every row.
                                    dataList.removeAt(position)
                                    adapter.notifyDataSetChanged()
                                }
                            })
                    fileEditorBottomSheetFragment.show(activity.supportFragmentManager,"bottomFragmentDialog_FileEditor")
                }
            }
        }
    }
}
