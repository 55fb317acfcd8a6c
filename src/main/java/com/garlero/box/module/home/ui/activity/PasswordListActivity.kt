/*
 * Shows the password storage items in a vertical list and keeps that list in step with the
 * presenter. initContentView builds the list view and an adapter over dataList. initClick wires
 * the title bar icons and the item click listener to the same list. initNetworkData asks the
 * presenter to query, and querySuccess copies the result into dataList and redraws it. onRestart
 * repeats the query, so the list is reloaded each time the activity returns to the foreground, for
 * example after the editor closes.
 */
package com.garlero.box.module.home.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.view.decoration.SpacesItemDecoration
import com.garlero.box.common.adapter.CommonStoreageListMultipleAdapterItemClickListener
import com.garlero.box.common.adapter.StoreageListMultipleAdapter
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.model.interceptVIP
import com.garlero.box.module.home.R
import com.garlero.box.module.home.mvp.onlinelist.OnlineListContract
import com.garlero.box.module.home.mvp.onlinelist.OnlineListPresenter
import com.garlero.network.util.logI
import com.qmuiteam.qmui.kotlin.dip
import kotlinx.android.synthetic.main.home_activity_password_list.*
import android.view.View

class PasswordListActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.home_activity_password_list,
) : BaseMvpActivity<OnlineListPresenter>(), OnlineListContract.View {
    override fun getLayoutId() = layoutId

    /**
     * One list instance is shared by the adapter and the item click listener, so it is refilled in
     * place and never reassigned; a new list would leave both holding stale items.
     */
    private val dataList = mutableListOf<CommonStorageMultiItemEntity>()
    private var adapter: StoreageListMultipleAdapter? = null

    override fun createPresenter(): OnlineListPresenter {
        return OnlineListPresenter()
    }

    override fun getLoadSirPlaceholderView(): View? {
        return rv_password
    }

    override fun initContentView() {
        super.initContentView()
        rv_password.layoutManager = LinearLayoutManager(this)
        rv_password.addItemDecoration(
            SpacesItemDecoration(
                rv_password.dip(10),
                rv_password.dip(9),
                rv_password.dip(9),
            )
        )
        adapter = StoreageListMultipleAdapter(dataList)
        rv_password.adapter = adapter

    }

    override fun initClick() {
        super.initClick()

        titlebar_view.setOnClickForIconLeft {
            finish()
        }
        titlebar_view.setOnClickForIconRight {
            //是否判断vip
            if (interceptVIP(this)) return@setOnClickForIconRight

            //跳转编辑
            this.startActivityFromKtx("/editor/password")
        }

        // The adapter is null until initContentView has run; if initClick ran first, the safe call
        // would skip this listener.
        adapter?.setOnItemClickListener(
            CommonStoreageListMultipleAdapterItemClickListener(
                this,
                dataList
            )
        )

    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the list each time the activity restarts.
        initNetworkData()
    }

    override fun initNetworkData() {
        super.initNetworkData()
        mPresenter.query()
    }

    override fun querySuccess(data: MutableList<CommonStorageMultiItemEntity>) {
        // Clearing before adding replaces the old items rather than appending. An empty result
        // leaves an empty list, and a size of 0 is logged.
        dataList.clear()
        dataList.addAll(data)
        logI("password list size: ${dataList.size}")
        adapter?.notifyDataSetChanged()
    }
}
