/*
 * Shows a full-height bottom sheet listing address entries, each row with a name, an address and a
 * copy button. A lazily built list of ten identical placeholder entries backs a quick adapter.
 * initView attaches that adapter to the RecyclerView. initClick registers the copy handler, which
 * reads the same list at the clicked position and puts that address on the clipboard.
 */
package com.garlero.box.module.settings.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.BaseFullBottomSheetFragment
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.bean.AddressFriendBean
import com.garlero.box.common.util.ClipboardUtil
import com.garlero.box.module.settings.R
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.dip

class AddressBottomSheetFragment : BaseFullBottomSheetFragment() {


    // Placeholder entries shown in the list
    private val dataList by lazy {
        // The list is created once per fragment on first access and is the same instance the
        // adapter holds, so adapter positions line up with indexes here.
        mutableListOf<AddressFriendBean>().apply {
            repeat(10) {
                add(AddressFriendBean("王大锤", "hkhdjdxxfdhdsd88754xfzghshs"))
            }
        }
    }

    private val adapter by lazy {
        MyAdapter(dataList)
    }

    override fun getLayoutId(): Int {
        return R.layout.settings_fragment_list_address
    }


    override fun initView(view: View) {
        super.initView(view)

        requireView().findViewById<RecyclerView>(R.id.rv_list).apply {
            addItemDecoration(
                LinearSpacesItemDecoration3(
                    dip(20),
                    dip(20),
                    dip(14),
                    dip(14),
                    dip(100)
                )
            )
            // The label is needed because inside apply a bare adapter would mean the
            // RecyclerView's own property, not this fragment's lazy adapter.
            adapter = this@AddressBottomSheetFragment.adapter
        }

    }


    override fun initClick(view: View) {
        super.initClick(view)

        // Only views whose ids the adapter registered in its init block reach this listener, so
        // iv_copy is the only case handled.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_copy -> {
                    ClipboardUtil.copyText(BaseApplication.context, dataList[position].address)
                    toast(requireContext().getString(R.string.common_copy_success))

                }
            }
        }
    }


    companion object {

        fun getInstance() = AddressBottomSheetFragment()
    }


    @Suppress("RestrictedApi")
    private class MyAdapter(dataList: MutableList<AddressFriendBean>) :
        BaseQuickAdapter<AddressFriendBean, BaseViewHolder>(
            R.layout.settings_item_address, dataList
        ) {
        init {
            // Registering the copy icon here is what lets its taps reach the fragment's
            // child-click listener.
            addChildClickViewIds(R.id.iv_copy)
        }

        override fun convert(holder: BaseViewHolder, item: AddressFriendBean) {
            with(holder) {
                setText(R.id.tv_nikename, item.nikeName)
                setText(R.id.tv_address, item.address)
            }

        }
    }

}
