/*
 * Lists the stored items of one received inheritance and opens each item's detail. The bean
 * arrives as a JSON string in json, and initContentView parses it, then sets up the title, the
 * list and the adapter. initNetworkData asks InheritPresenter to query the items, and querySuccess
 * refills the shared dataList in place. Item clicks pass a VIP check and a completion check, then
 * get the presenter's AES key before the shared list listener handles them.
 */
package com.garlero.box.module.exten.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.TitlebarView
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.adapter.CommonStoreageListMultipleAdapterItemClickListener
import com.garlero.box.common.adapter.StoreageListMultipleAdapter
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.fragment.OnSelectConfirmClick
import com.garlero.box.common.model.interceptVIP
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.module.exten.mvp.inheritlist.InheritContract
import com.garlero.box.module.exten.mvp.inheritlist.InheritPresenter
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * The layout is a constructor parameter with a default, so a subclass can reuse this logic with
 * another layout.
 */
class ReceiveListActivity(private val layoutId: Int = com.garlero.box.module.exten.R.layout.exten_activity_extends_file_list) :
    BaseMvpActivity<InheritPresenter<InheritContract.View>>(), InheritContract.View, OnSelectConfirmClick {

    @JvmField
    var json: String? = null

    var inheritBean: InheritBean? = null

    /**
     * The adapter and itemClickListener both hold this instance, so it is only cleared and
     * refilled, never replaced.
     */
    private val dataList = mutableListOf<CommonStorageMultiItemEntity>()
    private var adapter: StoreageListMultipleAdapter? = null

    override fun getLayoutId() = layoutId

    override fun getLoadSirPlaceholderView(): View =
        findViewById<RecyclerView>(com.garlero.box.module.exten.R.id.rv_list)

    override fun createPresenter() = InheritPresenter<InheritContract.View>()

    override fun initContentView() {
        super.initContentView()

        findViewById<TitlebarView>(com.garlero.box.module.exten.R.id.titlebar_view).setRightText("")

        // When json is null, none of this runs: adapter and inheritBean stay null, so initClick,
        // initNetworkData and querySuccess skip their adapter and presenter work.
        json?.let {
            inheritBean = JsonParseProxy.toObject(it, InheritBean::class.java)
            findViewById<QMUIRoundButton>(com.garlero.box.module.exten.R.id.btn_add_file).visibility = View.GONE
            findViewById<TitlebarView>(com.garlero.box.module.exten.R.id.titlebar_view).setCenterText(inheritBean!!.name)
            findViewById<RecyclerView>(com.garlero.box.module.exten.R.id.rv_list).run {
                layoutManager = LinearLayoutManager(this@ReceiveListActivity)
                addItemDecoration(
                    LinearSpacesItemDecoration3(
                        this@ReceiveListActivity.dip(9),
                        this@ReceiveListActivity.dip(9),
                        this@ReceiveListActivity.dip(10),
                        this@ReceiveListActivity.dip(10),
                        this@ReceiveListActivity.dip(100)
                    )
                )
            }

            // The adapter is built over dataList itself, so querySuccess only needs
            // notifyDataSetChanged after changing the list.
            adapter = StoreageListMultipleAdapter(dataList)
            adapter?.isDisplayRightTopMore = false
            findViewById<RecyclerView>(com.garlero.box.module.exten.R.id.rv_list).adapter = adapter
        }
    }

    override fun initClick() {
        super.initClick()

        findViewById<TitlebarView>(com.garlero.box.module.exten.R.id.titlebar_view).setOnClickForIconLeft {
            finish()
        }

        // Safe-call: no listener is attached when initContentView built no adapter.
        adapter?.setOnItemClickListener(itemClickListener)
    }

    override fun initNetworkData() {
        super.initNetworkData()
        // The query runs only when a bean was parsed from json.
        inheritBean?.let { mPresenter.query(it) }
    }

    override fun onClick(selectList: List<CommonStorageMultiItemEntity>) {
        // Saves the confirmed selection through the presenter, but only when a bean is present.
        inheritBean?.let { mPresenter.save(selectList) }
    }

    /**
     * Declared after dataList because property initializers run in order, and the listener
     * captures that list when it is constructed.
     */
    private val itemClickListener =
        object : CommonStoreageListMultipleAdapterItemClickListener(this, dataList) {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // When interceptVIP returns true, the click is dropped with no further steps.
                if (interceptVIP(this@ReceiveListActivity)) return

                // An incomplete inheritance shows a toast and stops here, so its items can't be
                // opened before it is received.
                inheritBean?.apply {
                    if (!isComplete) {
                        toast("当前传承未接收，无法查看详细数据")
                        return
                    }
                }

                recyclerHide = "1"

                // The clicked entry gets the presenter's current key before super.onItemClick
                // opens it, so the detail has the key it needs.
                dataList[position].baseData.aesKey = mPresenter.aesKey

                super.onItemClick(adapter, view, position)
            }
        }

    override fun querySuccess(dataList: List<CommonStorageMultiItemEntity>) {
        // The key is copied only when the presenter has one, so a null leaves the listener's
        // earlier key in place.
        if (mPresenter.aesKey != null) {
            itemClickListener.aesKey = mPresenter.aesKey!!
        }
        // Clear then addAll keeps the same list object that the adapter and listener already hold.
        this.dataList.clear()
        this.dataList.addAll(dataList)
        adapter?.notifyDataSetChanged()
    }

    override fun removeSuccess(dataList: List<CommonStorageMultiItemEntity>) {
        // The qualified super call selects InheritContract.View's default implementation among the
        // supertypes.
        super<InheritContract.View>.removeSuccess(dataList)
    }

    override fun saveSuccess() {
        super<InheritContract.View>.saveSuccess()
    }
}
