/*
 * Lists the user's blockchain entries and opens the add or view screens from them. initNetworkData
 * asks the presenter to query, and querySuccess refills the list the adapter was built from; the
 * same query reruns in onRestart. Title bar and item clicks go through interceptVIP first, and
 * item clicks are debounced by a timestamp tag on the clicked view.
 */
package com.garlero.box.module.home.ui.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.TitlebarView
import com.jalnovo.view.decoration.SpacesItemDecoration
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.model.interceptVIP
import com.garlero.box.module.home.R
import com.garlero.box.module.home.mvp.blockchainlist.BlockchainListContract
import com.garlero.box.module.home.mvp.blockchainlist.BlockchainListPresenter
import com.qmuiteam.qmui.kotlin.dip

/**
 * Because the layout parameter has a default, the activity can still be created with no arguments.
 */
class BlockcainListActivity(private val layoutId: Int = R.layout.home_activity_blockchain_list) :
    BaseMvpActivity<BlockchainListPresenter>(),
    BlockchainListContract.View {
    override fun getLayoutId() = layoutId

    override fun createPresenter(): BlockchainListPresenter {
        return BlockchainListPresenter()
    }

    /**
     * Refilled in place by querySuccess, so the adapter, built from this same list, sees the new
     * entries after notifyDataSetChanged.
     */
    private val dataList = mutableListOf<BlockchainData>()
    private var adapter: BlockchainListAdapter? = null
    override fun getLoadSirPlaceholderView(): View {
        return findViewById<RecyclerView>(R.id.rv_block)
    }

    override fun initContentView() {
        super.initContentView()
        val rvBlock = findViewById<RecyclerView>(R.id.rv_block)
        rvBlock.layoutManager = LinearLayoutManager(this)
        rvBlock.addItemDecoration(
            SpacesItemDecoration(
                rvBlock.dip(
                    26
                ), rvBlock.dip(18), rvBlock.dip(18)
            )
        )
        adapter = BlockchainListAdapter(dataList)
        rvBlock.adapter = adapter
    }

    override fun initClick() {
        super.initClick()
        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconLeft {
            finish()
        }
        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconRight {
            if (interceptVIP(this)) return@setOnClickForIconRight
            startActivityFromKtx("/editor/blockchain")
        }
        adapter?.setOnItemClickListener { _, view, position ->
            if (interceptVIP(this)) return@setOnItemClickListener
            // Ignore repeated clicks within 200 ms
            val lastClickTime: Long = System.currentTimeMillis()
            // A missing tag reads as 0, so the first click passes; a second click on the same view
            // within 200 ms of the stored time is dropped.
            var temp: Long? = view.getTag(com.jalnovo.base.R.id.qmui_click_timestamp) as? Long ?: 0L
            if ((lastClickTime - (temp ?: 0L)) > 200) {
                view.setTag(com.jalnovo.base.R.id.qmui_click_timestamp, lastClickTime)
                // Unlike the bank card list there is no expand step: a click opens the viewer
                // directly with the entry as JSON.
                startActivityDataFromKtx(
                    "/editor/blockchain_cat",
                    "editor_blockchain_cat",
                    JsonParseProxy.toJsonString(dataList[position])
                )
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        initNetworkData()
    }

    override fun initNetworkData() {
        super.initNetworkData()
        mPresenter.query()
    }

    /**
     * Clearing before adding makes each result replace the list rather than append to it.
     */
    override fun querySuccess(data: List<BlockchainData>) {
        dataList.clear()
        dataList.addAll(data)
        adapter?.notifyDataSetChanged()
    }
}
