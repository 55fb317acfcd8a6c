package com.garlero.box.module.exten.ui.fragment

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnovo.base.base.mvp.BaseMvpFragment
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.model.inheritReceiveSize
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.module.exten.R
import com.garlero.box.module.exten.adapter.ExtendsAdapter
import com.garlero.box.module.exten.adapter.ReceiveAdapter
import com.garlero.box.module.exten.mvp.receive.ReceiveContract
import com.garlero.box.module.exten.mvp.receive.ReceivePresenter
import com.garlero.box.module.exten.ui.ReceiveInheritFragment
import com.garlero.box.module.exten.ui.ReceivePromptDialogFragment
import com.qmuiteam.qmui.kotlin.dip

class ReceiveFragment(@LayoutRes private val layoutId: Int = R.layout.exten_fragment_receive) : BaseMvpFragment<ReceivePresenter>(), ReceiveContract.View {

    private var onLoadDataCompleteCallback: OnLoadDataCompleteCallback? = null

    internal val dataList = mutableListOf<InheritBean>()
    private var adapter: ExtendsAdapter = ReceiveAdapter(
        dataList
    )

    override fun getLayoutId() = layoutId

    override fun createPresenter() = ReceivePresenter()

    override fun getLoadSirPlaceholderView(): View {
        view!!.findViewById<RecyclerView>(R.id.rv_receive).let { return it }
    }

    override fun initNetworkData() {
        super.initNetworkData()

        mPresenter.query()
    }

    override fun initView(view: View) {
        super.initView(view)
        this.view!!.findViewById<RecyclerView>(R.id.rv_receive).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = this@ReceiveFragment.adapter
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

    private fun updateUncompleteNumber() {
        onLoadDataCompleteCallback?.apply {
            unCompleteNumber((dataList.filter { it.state == "0" }).size)
        }
    }

    override fun initClick(view: View) {
        super.initClick(view)
        adapter.setOnItemClickListener { _, itemView, position ->
            // Ignore repeated clicks within 200 ms
            val currentTimeMillis = System.currentTimeMillis()
            val lastClickTime = itemView.getTag(com.jalnovo.base.R.id.qmui_click_timestamp) as? Long ?: 0L
            if (currentTimeMillis - lastClickTime > 200L) {
                itemView.setTag(com.jalnovo.base.R.id.qmui_click_timestamp, currentTimeMillis)
                val bean = dataList[position]
                if (bean.isComplete) {
                    mActivity?.startActivityDataFromKtx("/Extends/list/receive", "extends_extends_list_receive", JsonParseProxy.toJsonString(bean))
                } else {
                    val from = bean.from_address
                    val name = bean.name
                    val string = getString(com.garlero.box.common.res.R.string.common_receive_extends_title)
                    val txt = string.format(from, name)
                    val builderTitle = SpannableStringBuilder(txt)
                    val fromStart = txt.indexOf(from)
                    val fromEnd = fromStart + from.length
                    builderTitle.setSpan(ForegroundColorSpan(mActivity!!.getColor(com.garlero.box.common.res.R.color.common_main)), fromStart, fromEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val nameStart = txt.indexOf(name)
                    val nameEnd = nameStart + name.length
                    builderTitle.setSpan(ForegroundColorSpan(mActivity!!.getColor(com.garlero.box.common.res.R.color.common_main)), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    ReceivePromptDialogFragment.getInstance(
                        builderTitle,
                        getString(com.garlero.box.common.res.R.string.common_receive_extends_remark, bean.memo),
                        {
                            it.dismiss()
                            if (bean.state != "2") {
                                mPresenter.decline(bean)
                            }
                        },
                        {
                            it.dismiss()
                            mPresenter.accept(bean)
                        },
                        {
                            it.dismiss()
                            mActivity?.startActivityDataFromKtx("/Extends/list/receive", "extends_extends_list_receive", JsonParseProxy.toJsonString(bean))
                        }
                    ).apply {
                        show(mActivity!!.supportFragmentManager, "dialog_prompt_receive")
                    }
                }
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_right_top -> {
                    ReceiveInheritFragment.getInstance(dataList[position]).show(mActivity!!.supportFragmentManager, "bottomFragmentDialog_extends")
                }
                else -> {
                }
            }
        }
    }

    fun setOnLoadDataCompleteCallback(onLoadDataCompleteCallback: OnLoadDataCompleteCallback) {
        this.onLoadDataCompleteCallback = onLoadDataCompleteCallback
    }

    interface OnLoadDataCompleteCallback {
        fun unCompleteNumber(number: Int)
    }

    override fun showEmpty() {
        super.showEmpty()
        inheritReceiveSize = 0
    }

    override fun showError(msg: String) {
        super.showError(msg)
        inheritReceiveSize = 0
    }

    override fun querySuccess(dataList: List<InheritBean>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        adapter.notifyDataSetChanged()
        updateUncompleteNumber()
        inheritReceiveSize = this.dataList.size
    }

    override fun declineSuccess(inheritBean: InheritBean) {
        adapter.notifyDataSetChanged()
        updateUncompleteNumber()
        if (dataList.isEmpty()) {
            showEmpty()
        }
        inheritReceiveSize = this.dataList.size
    }

    override fun acceptSuccess(inheritBean: InheritBean) {
        mPresenter.query()
    }

    override fun onFragmentVisibleChanged(visible: Boolean) {
        super.onFragmentVisibleChanged(visible)
        if (visible) {
            mPresenter.query()
        }
    }
}
