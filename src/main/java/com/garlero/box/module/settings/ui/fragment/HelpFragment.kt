/*
 * Help page that lists problem entries by title; tapping one opens the problem detail screen with
 * that entry as JSON. The constructor writes the list into arguments as JSON, and onCreate reads
 * it back into dataList. The adapter is created lazily from dataList, so it must first be touched
 * after onCreate. initView attaches the adapter, and initClick wires a tap handler that ignores
 * repeat taps on the same row within 200 ms.
 */
package com.garlero.box.module.settings.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnovo.base.base.BaseFragment
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.bean.ProblemBean
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.module.settings.R
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick

class HelpFragment(private val layoutId: Int = R.layout.settings_fragment_file, var dataList: List<ProblemBean> = emptyList()) : BaseFragment() {

    // The entries are also kept in arguments, so a page that Android re-creates shows the same ones.
    init {
        arguments = Bundle().also {
            it.putString(KEY_PROBLEMS, JsonParseProxy.toJsonString(dataList))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Overwrites dataList with the parsed arguments. The !! relies on the key being present,
        // which the init block writes.
        dataList = JsonParseProxy.toObject(requireArguments().getString(KEY_PROBLEMS)!!, Array<ProblemBean>::class.java).toList()
    }

    companion object {
        private const val KEY_PROBLEMS = "problems"

        /**
         * Same as calling the constructor with the default layout.
         */
        fun getInstance(dataList: List<ProblemBean>): HelpFragment {
            return HelpFragment(dataList = dataList)
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Built on first use from dataList as it is at that moment. MyAdapter works on its own mutable
     * copy, so later changes to dataList do not reach it.
     */
    private val adapter by lazy { MyAdapter(dataList) }
    override fun initView(view: View) {
        super.initView(view)
        val rvList = this.view!!.findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(mActivity)

        rvList.addItemDecoration(
            LinearSpacesItemDecoration3(
                rvList.dip(9),
                rvList.dip(9),
                rvList.dip(12),
                0,
                rvList.dip(40)
            )
        )
        rvList.adapter = adapter
        this.view!!.findViewById<RecyclerView>(R.id.rv_list).onClick() {}
    }

    override fun initClick(view: View) {
        super.initClick(view)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, itemView: View, i: Int) {
                // Per-row debounce: the last accepted tap time is stored as a tag on the row view,
                // and a missing tag counts as 0, so the first tap passes. With taps at 1000 and
                // 1150 ms, 150 is not over 200, so the second tap is ignored.
                val currentTimeMillis = System.currentTimeMillis()
                val lastClickTimeMillis =
                    itemView.getTag(com.jalnovo.base.R.id.qmui_click_timestamp) as? Long
                if (currentTimeMillis - (lastClickTimeMillis ?: 0L) > 200) {
                    itemView.setTag(com.jalnovo.base.R.id.qmui_click_timestamp, currentTimeMillis)
                    mActivity?.let {
                        it.startActivityDataFromKtx(
                            "/settings/about/problem_dtail",
                            "settings_about_problem_detail",
                            JsonParseProxy.toJsonString(dataList[i])
                        )
                    }
                }
            }
        })
    }

    private inner class MyAdapter(dataList: List<ProblemBean>) :
        BaseQuickAdapter<ProblemBean, BaseViewHolder>(R.layout.settings_item_help, dataList.toMutableList()) {
        override fun convert(holder: BaseViewHolder, item: ProblemBean) {
            holder.setText(R.id.tv_title, item.title)
        }
    }
}
