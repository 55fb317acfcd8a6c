/*
 * Shows a list of BaseData items fetched by the presenter and lets the user delete or reset them,
 * either one row at a time by swiping or in bulk from an edit mode. Presenter callbacks
 * (querySuccess, deleteSuccess, resetSuccess) change the shared dataList in place and then notify
 * the adapter. Edit mode starts on a long press or a tap on the title bar's right text. It ends on
 * cancel, on back, or after a successful delete or reset. While it is on, checkSelected keeps the
 * operation bar and the right-text label in step with each item's isSelected flag. The item click
 * listener is attached only if the adapter already exists when initClick runs, so initContentView
 * must come first.
 */
package com.garlero.box.module.home.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.view.TitlebarView
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.garlero.box.common.res.packex.swipe.MyQMUIRVItemSwipeAction
import com.garlero.box.common.res.packex.swipe.MyQMUISwipeAction
import com.garlero.box.common.view.IRecyclerClickListener
import com.garlero.box.module.home.R
import com.garlero.box.module.home.adapter.RecycleAdapter
import com.garlero.box.module.home.mvp.recycle.RecycleContract
import com.garlero.box.module.home.mvp.recycle.RecyclePresenter
import com.garlero.box.module.home.view.RecyclerOperactionView
import com.qmuiteam.qmui.kotlin.dip

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and
 * the layout falls back to home_activity_recycle when the system creates the activity.
 */
class RecycleActivity(private val layoutId: Int = R.layout.home_activity_recycle) : BaseMvpActivity<RecyclePresenter>(), RecycleContract.View,
    OnEditorStateChangeCallback, IRecyclerClickListener<BaseData> {
    override fun getLayoutId() = layoutId

    var adapter: RecycleAdapter? = null

    /**
     * Being val, this list is never reassigned; every data change clears, adds or removes entries
     * and is followed by notifyDataSetChanged.
     */
    val dataList: MutableList<BaseData> = mutableListOf()

    /**
     * True while edit mode is on; editorState() sets it and saveState() clears it.
     */
    private var editorState: Boolean = false

    /**
     * True when not every item is selected, so the next right-text tap selects all; checkSelected
     * recomputes it.
     */
    private var isShowSelectedAll: Boolean = true

    override fun createPresenter(): RecyclePresenter = RecyclePresenter()

    override fun getLoadSirPlaceholderView(): View? = findViewById<RecyclerView>(R.id.rv_list)

    override fun initContentView() {
        super.initContentView()

        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rv_list).addItemDecoration(
            LinearSpacesItemDecoration3(
                dip(9),
                dip(9),
                dip(10),
                dip(10),
                dip(100)
            )
        )

        adapter = RecycleAdapter(this, dataList)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        // The right-text menu stays hidden until a query returns at least one item.
        enableMenu(false)
    }

    override fun initNetworkData() {
        super.initNetworkData()

        mPresenter.query()
    }

    override fun initClick() {
        super.initClick()

        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconLeft {
            finish()
        }

        MyQMUIRVItemSwipeAction(true, object : MyQMUIRVItemSwipeAction.Callback() {
            override fun onClickAction(
                swipeAction: MyQMUIRVItemSwipeAction?,
                selected: RecyclerView.ViewHolder?,
                action: MyQMUISwipeAction?
            ) {
                selected!!.let {
                    // The row's adapter position is used directly as the dataList index, so rows
                    // and list entries must stay in the same order.
                    val position = it.adapterPosition
                    val data = dataList[position]

                    // The tapped action is matched against the adapter's own action objects, and
                    // any other action does nothing. The single item is wrapped in a list so it
                    // reuses the bulk presenter calls.
                    if (action == adapter?.mActionDelete) {
                        PromptDialogFragment.showDefault(getString(com.garlero.box.common.res.R.string.common_delete_forever), supportFragmentManager) {
                            mPresenter.delete(mutableListOf(data))
                        }
                    } else if (action == adapter?.mActionReset) {
                        PromptDialogFragment.showDefault(getString(com.garlero.box.common.res.R.string.common_reset), supportFragmentManager) {
                            mPresenter.reset(mutableListOf(data))
                        }

                    }
                }
            }

            override fun getSwipeDirection(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return 1
            }
        }).attachToRecyclerView(findViewById(R.id.rv_list))

        adapter?.recyclerListener = this

        // Outside edit mode this tap enters it. Inside, it selects or clears every item depending
        // on isShowSelectedAll, then checkSelected updates the label.
        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForTextRight {
            if (!editorState) {
                editorState()
            } else {
                if (isShowSelectedAll) {
                    adapter?.changeAllSelectedState(true)
                } else {
                    adapter?.changeAllSelectedState(false)
                }
                checkSelected()
            }
        }

        findViewById<RecyclerOperactionView>(R.id.view_operaction).onButtonClickListener = object : RecyclerOperactionView.OnButtonClickListener {

            // Bulk actions act on the adapter's selected items; the !! throws if no adapter was
            // created.
            override fun onDelete() {
                PromptDialogFragment.showDefault(getString(com.garlero.box.common.res.R.string.common_delete_forever), supportFragmentManager) {
                    mPresenter.delete(adapter!!.getSelectedList())
                }
            }

            override fun onReset() {
                PromptDialogFragment.showDefault(getString(com.garlero.box.common.res.R.string.common_reset), supportFragmentManager) {
                    mPresenter.reset(adapter!!.getSelectedList())
                }
            }

            override fun onCancel() {
                saveState()
            }
        }
    }

    private fun enableMenu(enable: Boolean) {
        if (enable) {
            findViewById<TitlebarView>(R.id.titlebar_view).getRightText().isEnabled = true
            findViewById<TitlebarView>(R.id.titlebar_view).getRightText().visibility = View.VISIBLE
        } else {
            findViewById<TitlebarView>(R.id.titlebar_view).getRightText().isEnabled = false
            findViewById<TitlebarView>(R.id.titlebar_view).getRightText().visibility = View.GONE
        }
    }

    /**
     * The parameter shadows the field, hence this.dataList. The list is replaced wholesale, and
     * the menu is shown only when something came back.
     */
    override fun querySuccess(dataList: List<BaseData>) {
        this.dataList.clear()
        this.dataList.addAll(dataList)
        adapter?.notifyDataSetChanged()

        enableMenu(dataList.isNotEmpty())
    }

    /**
     * Leaves edit mode first, which clears every selection flag. It then drops the reset items,
     * matched by BaseData equality, and switches to the empty state if nothing is left.
     */
    override fun resetSuccess(dataList: List<BaseData>) {
        saveState()
        this.dataList.removeAll(dataList)
        adapter?.notifyDataSetChanged()
        if (this.dataList.isEmpty()) {
            showEmpty()
        }
    }

    /**
     * Also hides the menu, so edit mode cannot be entered on an empty list.
     */
    override fun showEmpty() {
        super.showEmpty()

        enableMenu(false)
    }

    /**
     * Follows the same path as resetSuccess, but for deleted items.
     */
    override fun deleteSuccess(dataList: List<BaseData>) {
        saveState()
        this.dataList.removeAll(dataList)
        adapter?.notifyDataSetChanged()
        if (this.dataList.isEmpty()) {
            showEmpty()
        }
    }

    /**
     * Taps only matter in edit mode, where they toggle the item's flag and refresh the bar and
     * label.
     */
    override fun onItemClick(data: BaseData, position: Int) {
        if (editorState) {
            data.isSelected = !data.isSelected
            adapter?.notifyDataSetChanged()

            checkSelected()
        }
    }

    /**
     * A long press outside edit mode preselects the pressed item before entering. It returns true
     * in both modes, so the long press is always consumed.
     */
    override fun onItemLongClick(data: BaseData, position: Int): Boolean {
        if (!editorState) {
            data.isSelected = true
            editorState()
        }

        return true
    }

    /**
     * checkSelected runs last so a long-pressed item is counted. For example, 1 selected of 3
     * gives 1 ≠ 3, so the bar is enabled and the label reads select-all.
     */
    override fun editorState() {
        editorState = true

        findViewById<RecyclerOperactionView>(R.id.view_operaction).setHide(false)
        findViewById<TitlebarView>(R.id.titlebar_view).setRightText(getString(com.garlero.box.common.res.R.string.common_selected_all))

        adapter?.changeEditorState(true)

        checkSelected()
    }

    /**
     * Counts the selected items. With 2 of 2 selected, isShowSelectedAll becomes false and the
     * label switches to cancel. An empty list also gives 0 == 0, so it shows cancel with the bar
     * disabled.
     */
    private fun checkSelected() {
        val list: MutableList<BaseData> = mutableListOf()
        dataList.forEach {
            if (it.isSelected) {
                list.add(it)
            }
        }

        findViewById<RecyclerOperactionView>(R.id.view_operaction).enable(list.isNotEmpty())
        isShowSelectedAll = list.size != dataList.size
        if (isShowSelectedAll) {
            findViewById<TitlebarView>(R.id.titlebar_view).setRightText(getString(com.garlero.box.common.res.R.string.common_selected_all))
        } else {
            findViewById<TitlebarView>(R.id.titlebar_view).setRightText(getString(com.garlero.box.common.res.R.string.common_selected_all_cancel))
        }
    }

    /**
     * Clears every item's selection so the next edit session starts with nothing selected.
     */
    override fun saveState() {
        editorState = false

        findViewById<RecyclerOperactionView>(R.id.view_operaction).setHide(true)
        findViewById<TitlebarView>(R.id.titlebar_view).setRightText(getString(com.garlero.box.common.res.R.string.common_editor))

        adapter?.changeEditorState(false)
        adapter?.changeAllSelectedState(false)
    }

    /**
     * Back leaves edit mode first, and only closes the screen when edit mode is off.
     */
    override fun onBackPressed() {
        if (editorState) {
            saveState()
        } else {
            super.onBackPressed()
        }
    }

}
