/*
 * Shows a fixed set of demo storage entries in a vertical list, with handlers for taps on an item
 * and on an item's child views. dataList is filled once when the activity is built, and no query
 * refreshes it later. The adapter and both click listeners share that list. A separate register
 * button runs a registration call on a background thread.
 */
package com.garlero.box.module.home.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.view.decoration.SpacesItemDecoration
import com.garlero.box.common.adapter.CommonItemChildClickListener
import com.garlero.box.common.adapter.CommonStoreageListMultipleAdapterItemClickListener
import com.garlero.box.common.adapter.StoreageListMultipleAdapter
import com.garlero.box.common.demo.DemoData
import com.garlero.box.funcation.dbchain.function.common.FunctionRegister
import com.garlero.box.module.home.R
import com.garlero.box.module.home.mvp.recent.RecentPresenter
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.home_activity_recent.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecentActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.home_activity_recent,
) : BaseMvpActivity<RecentPresenter>(){
    override fun getLayoutId() = layoutId

    /**
     * Copied into a mutable list once, when the activity is built, and shared by the adapter and
     * both listeners.
     */
    private val dataList = DemoData.getStorageEntityList().toMutableList()
    private var adapter: StoreageListMultipleAdapter? = null

    override fun createPresenter(): RecentPresenter {
        return RecentPresenter()

    }

    override fun initContentView() {
        super.initContentView()
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.addItemDecoration(
            SpacesItemDecoration(
                dip(10),
                dip(9),
                dip(9),
            )
        )
        adapter = StoreageListMultipleAdapter(dataList)
        rv_list.adapter = adapter

    }

    override fun initClick() {
        super.initClick()

        titlebar_view.setOnClickForIconLeft {
            finish()
        }

        // Both listeners are attached only if initContentView has already created the adapter;
        // otherwise the safe calls skip them.
        adapter?.setOnItemClickListener(
            CommonStoreageListMultipleAdapterItemClickListener(
                this,
                dataList
            )
        )

        adapter?.setOnItemChildClickListener(
            CommonItemChildClickListener(
                this,
                dataList

            )
        )

        btn_register.onClick {
            // Each tap launches a new coroutine on the IO dispatcher in GlobalScope. It is not
            // tied to this activity, so it keeps running after finish.
            GlobalScope.launch(Dispatchers.IO) {
                FunctionRegister.registerFreezeRelation()
            }
        }

        btn_test.onClick {
        }

    }

}
