/*
 * Shows a list of InheritBean records and routes the user's taps from it. The presenter's query
 * fills dataList through querySuccess, both on network init and each time the fragment becomes
 * visible. The adapter holds the same list object, so every change is followed by
 * notifyDataSetChanged. inheritLauncherSize follows the list size after each query or delete, and
 * is set to 0 on empty or error. The new button opens a title dialog, a row tap opens a screen
 * with the bean as JSON, and the corner icon opens LaunchInheritFragment, which reports deletions
 * through onDelete.
 */
package com.garlero.box.module.exten.ui.fragment

import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.jalnovo.base.base.mvp.BaseMvpFragment
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.model.interceptVIP
import com.garlero.box.common.model.interceptVIP1
import com.garlero.box.common.model.inheritLauncherSize
import com.garlero.box.common.res.base.ICallback
import com.garlero.box.common.res.dialog.ExtendsNewDialogFragment
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.module.exten.R
import com.garlero.box.module.exten.adapter.ExtendsAdapter
import com.garlero.box.module.exten.adapter.LaunchAdapter
import com.garlero.box.module.exten.mvp.launch.LaunchContract
import com.garlero.box.module.exten.mvp.launch.LaunchPresenter
import com.garlero.box.module.exten.ui.LaunchInheritFragment
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.exten_fragment_launch.*

class LaunchFragment(private val layoutId: Int = R.layout.exten_fragment_launch) :
        BaseMvpFragment<LaunchPresenter>(), LaunchContract.View, LaunchInheritFragment.Callback {

    // The adapter holds this list by reference, so it is only changed in place with clear, addAll
    // and remove. Reassigning it would leave the adapter showing the old list.
    private val dataList: MutableList<InheritBean> = mutableListOf()
    private var adapter: ExtendsAdapter = LaunchAdapter(dataList)

    override fun getLayoutId(): Int = layoutId

    override fun createPresenter() = LaunchPresenter()

    override fun getLoadSirPlaceholderView(): View? = rv_launch

    override fun initNetworkData() {
        super.initNetworkData()
        // onFragmentVisibleChanged also queries, so the list can load twice at startup.
        mPresenter.query()
    }

    override fun initView(view: View) {
        super.initView(view)
        rv_launch.run {
            layoutManager = LinearLayoutManager(mActivity)
            // Inside run, a bare adapter would mean the RecyclerView's own property, so the
            // fragment's field is named explicitly.
            adapter = this@LaunchFragment.adapter
            addItemDecoration(
                    LinearSpacesItemDecoration3(
                            context.dip(18),
                            context.dip(18),
                            context.dip(20),
                            context.dip(20),
                            context.dip(120)
                    )
            )
        }
    }

    override fun initClick(view: View) {
        super.initClick(view)
        btn_new.onClick {
            // When interceptVIP1 returns true, the tap ends here and no dialog opens.
            mActivity?.let { activity ->
                if (interceptVIP1(activity)) return@onClick
            }
            // Declared before the callback so the callback can dismiss the dialog. It stays null
            // until the assignment below.
            var dialogFragment: ExtendsNewDialogFragment? = null
            val callback = object : ICallback<String> {
                override fun onCallback(data: String) {
                    // An empty title shows a toast and returns without dismissing, so the dialog
                    // stays open for another try.
                    if (TextUtils.isEmpty(data)) {
                        toast("请输入标题")
                        return
                    }
                    dialogFragment?.dismiss()
                    mActivity?.run {
                        startActivityDataFromKtx("/Extends/new", "extends_extends_namen_ew", data)
                    }
                }
            }
            dialogFragment = ExtendsNewDialogFragment(callback).apply {
                // mActivity!! throws if the fragment has no activity when tapped.
                show(this@LaunchFragment.mActivity!!.supportFragmentManager, "dialogfragment_newExtends")
            }
        }

        adapter.run {
            setOnItemClickListener { _, itemView, position ->
                mActivity?.let { activity ->
                    if (interceptVIP(activity)) return@setOnItemClickListener
                }
                // Ignore repeated clicks within 200 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A view with no stored stamp counts as 0, so its first click always passes. With
                // clicks at 1000 ms and 1150 ms, the gap of 150 is not above 200, so the second
                // click is ignored. A click at 1201 ms passes.
                val lastClick = itemView.getTag(com.jalnovo.base.R.id.qmui_click_timestamp) as? Long
                if (currentTimeMillis - (lastClick ?: 0L) > 200L) {
                    itemView.setTag(com.jalnovo.base.R.id.qmui_click_timestamp, currentTimeMillis)
                    // Assumes adapter positions match dataList order.
                    val bean = dataList[position]
                    mActivity?.run {
                        startActivityDataFromKtx("/Extends/list/launch", "extends_extends_list_launch", JsonParseProxy.toJsonString(bean))
                    }
                }
            }
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.iv_right_top -> {
                        // Passing this fragment as the callback lets the sheet's deletions reach
                        // onDelete.
                        LaunchInheritFragment.getInstance(dataList[position], this@LaunchFragment).show(mActivity!!.supportFragmentManager, "bottomFragmentDialog_extends")
                    }
                }
            }
        }
    }

    override fun onFragmentVisibleChanged(visible: Boolean) {
        super.onFragmentVisibleChanged(visible)
        if (visible) {
            mPresenter.query()
        }
    }

    override fun showEmpty() {
        super.showEmpty()
        inheritLauncherSize = 0
    }

    override fun showError(msg: String) {
        super.showError(msg)
        inheritLauncherSize = 0
    }

    // The parameter shadows the field, so this. selects the field.
    override fun querySuccess(dataList: List<InheritBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        adapter.notifyDataSetChanged()
        inheritLauncherSize = this.dataList.size
    }

    override fun onDelete(inheritBean: InheritBean) {
        // Removes the first bean equal to the one given. If none matches, nothing is removed, but
        // the adapter is still refreshed and the size is still written.
        dataList.remove(inheritBean)
        adapter.notifyDataSetChanged()
        inheritLauncherSize = dataList.size
    }

}
