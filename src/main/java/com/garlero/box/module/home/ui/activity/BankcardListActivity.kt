/*
 * Shows the user's bank cards as a stack of overlapping cards that can be added, expanded or
 * opened. The presenter's result arrives in querySuccess, which refills the list the adapter was
 * built from. The decoration's expandIndex picks which card is pulled out of the stack, and the
 * card click listener changes it and forces a relayout. Title bar and card clicks go through
 * interceptVIP first, and card clicks are debounced by a timestamp tag on the clicked view.
 */
package com.garlero.box.module.home.ui.activity

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.kts.formatBankcarNumber
import com.jalnovo.base.kts.formatDateDefault
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.TitlebarView
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.model.interceptVIP
import com.garlero.box.module.home.R
import com.garlero.box.module.home.mvp.bankcardlist.BankcardListContract
import com.garlero.box.module.home.mvp.bankcardlist.BankcardListPresenter
import com.qmuiteam.qmui.kotlin.dip

/**
 * Since the only constructor parameter has a default, the class can still be created with no
 * arguments, as the platform does for activities.
 */
class BankcardListActivity(private val layoutId: Int = R.layout.home_activity_bankcard_list) :
    BaseMvpActivity<BankcardListPresenter>(), BankcardListContract.View {
    override fun getLayoutId() = layoutId

    override fun createPresenter(): BankcardListPresenter {
        return BankcardListPresenter()
    }

    /**
     * Owned here and handed to the adapter; querySuccess clears and refills it in place rather
     * than replacing it.
     */
    private val dataList = mutableListOf<BankcardData>()
    private var adapter: BankcardListAdapter? = null
    private var decoration = SpacesItemDecoration()
    override fun getLoadSirPlaceholderView(): View {
        return findViewById<RecyclerView>(R.id.rv_bankcard)
    }

    override fun initContentView() {
        super.initContentView()
        val rvBankcard = findViewById<RecyclerView>(R.id.rv_bankcard)
        rvBankcard.layoutManager = LinearLayoutManager(this)
        rvBankcard.addItemDecoration(decoration)
        adapter = BankcardListAdapter(dataList)
        rvBankcard.adapter = adapter
    }

    override fun initClick() {
        super.initClick()
        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconLeft {
            finish()
        }
        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconRight {
            if (interceptVIP(this)) return@setOnClickForIconRight
            startActivityFromKtx("/editor/bankcard")
        }
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (interceptVIP(this)) return@setOnItemClickListener
            // Ignore repeated clicks within 200 ms
            val lastClickTime: Long = System.currentTimeMillis()
            // A missing or non-Long tag counts as 0, so the first click always passes; e.g. a
            // click at 1000 ms stores 1000, and a second at 1150 ms (150 ms later) is dropped.
            var temp: Long? = view.getTag(com.jalnovo.base.R.id.qmui_click_timestamp) as? Long ?: 0L
            if ((lastClickTime - (temp ?: 0L)) > 200) {
                view.setTag(com.jalnovo.base.R.id.qmui_click_timestamp, lastClickTime)
                // The first tap expands a card, a tap on the expanded or last card opens it
                if (decoration.expandIndex == position || dataList.lastIndex == position) {
                    // The chosen card is passed to the viewer screen serialized to JSON under the
                    // editor_bankcard_cat key.
                    startActivityDataFromKtx(
                        "/editor/bankcard_cat",
                        "editor_bankcard_cat",
                        JsonParseProxy.toJsonString(dataList[position])
                    )
                } else {
                    // notifyDataSetChanged triggers a fresh layout, so the decoration's offsets
                    // are asked for again with the new expandIndex.
                    decoration.expandIndex = position
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Queries again whenever the activity comes back from being stopped, for example after an
     * editor screen opened from here, so changes made there show in the list.
     */
    override fun onRestart() {
        super.onRestart()
        initNetworkData()
    }

    override fun initNetworkData() {
        super.initNetworkData()
        mPresenter.query()
    }

    override fun querySuccess(data: List<BankcardData>) {
        dataList.clear()
        dataList.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    private class BankcardListAdapter(private val dataList: MutableList<BankcardData>) :
        BaseQuickAdapter<BankcardData, BaseViewHolder>(
            R.layout.home_item_bankcard,
            dataList
        ) {

        override fun convert(holder: BaseViewHolder, item: BankcardData) {
            holder.setText(R.id.tv_bankcard_name, item.name)
            holder.setText(R.id.tv_select_bankcard_type, item.cardType)
            holder.setText(R.id.tv_bankcard_number, item.cardNumber.formatBankcarNumber())
            holder.setText(R.id.tv_card_number, item.cardNumber.formatBankcarNumber())
            holder.setText(R.id.tv_select_effective, item.dateEffective.formatDateDefault())
            holder.setText(R.id.tv_valid_period, item.dateValidity.formatDateDefault())
            if (item.dateEffectiveStr != null) {
                holder.setText(R.id.tv_select_effective, item.dateEffectiveStr)
            }
            if (item.dateValidityStr != null) {
                holder.setText(R.id.tv_valid_period, item.dateValidityStr)
            }
            val mainView = holder.getView<FrameLayout>(R.id.item_root)
            // The first card gets no background while every later card gets the list shape; the
            // position is read from the holder at bind time.
            if (holder.adapterPosition == 0) {
                mainView.background = null
            } else {
                mainView.background = context.getDrawable(R.drawable.home_shape_bankcard_list)
            }

        }
    }

    // Stacks the cards by overlapping them, leaving the expanded and the last card fully visible
    private class SpacesItemDecoration :
        RecyclerView.ItemDecoration() {
        /**
         * Adapter position of the card shown pulled out; -1 matches no position, so at first every
         * card but the last stays overlapped.
         */
        var expandIndex = -1

        override fun getItemOffsets(
            outRect: Rect,
            view: android.view.View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The expanded check comes first, so an expanded last card gets 10 dp, not 100. E.g.
            // with three cards and expandIndex 1: card 0 gets -130 dp and overlaps card 1 by 130
            // dp, card 1 gets 10 dp, card 2 gets 100 dp.
            if (parent.getChildAdapterPosition(view) == expandIndex) {
                outRect.bottom = BaseApplication.context.dip(10)
            } else if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                outRect.bottom = BaseApplication.context.dip(100)
            } else {
                outRect.bottom = -BaseApplication.context.dip(130)
            }
        }
    }
}
