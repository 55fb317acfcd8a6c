/*
 * Shows the storage items that belong to one InheritBean, which is parsed from the json extra, and
 * lets the user add, open and delete them. initContentView parses the bean and builds the adapter.
 * initClick must run after it, because it dereferences inheritBean. Loading, saving and removing
 * go through InheritPresenter, which reports back through querySuccess, saveSuccess and
 * removeSuccess. One mutable dataList is shared by the adapter and both click listeners. The
 * editorState flag decides which listener handles item taps and what the title bar's right text
 * means.
 */
package com.garlero.box.module.exten.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.adapter.CommonSelectedMultipleAdapterItemClickListener
import com.garlero.box.common.adapter.CommonStoreageListMultipleAdapterItemClickListener
import com.garlero.box.common.adapter.StoreageListMultipleAdapter
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.common.fragment.OnSelectConfirmClick
import com.garlero.box.common.fragment.StorageBottomSheetFragment
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.module.exten.R
import com.garlero.box.module.exten.mvp.inheritlist.InheritContract
import com.garlero.box.module.exten.mvp.inheritlist.InheritPresenter
import com.garlero.box.module.exten.view.ExtendsOperactionView
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.exten_activity_extends_file_list.*

class LaunchListActivity(private val layoutId: Int = R.layout.exten_activity_extends_file_list)
    : BaseMvpActivity<InheritPresenter<InheritContract.View>>(),
        InheritContract.View,
        OnSelectConfirmClick,
        OnEditorStateChangeCallback {

    // When this stays null, initContentView creates no bean and no adapter.
    @JvmField
    var json: String? = null
    var inheritBean: InheritBean? = null
    private var adapter: StoreageListMultipleAdapter? = null
    // The adapter and both listeners hold this same list instance, so it is changed in place and
    // never reassigned.
    val dataList = mutableListOf<CommonStorageMultiItemEntity>()
    private var bottomFragment: StorageBottomSheetFragment? = null
    // True while the right text offers "select all". checkSelected recomputes it.
    private var isShowSelectedAll = true

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createPresenter(): InheritPresenter<InheritContract.View> {
        return InheritPresenter()
    }


    override fun getLoadSirPlaceholderView(): android.view.View? {
        return rv_list
    }


    override fun initContentView() {
        super.initContentView()
        // The right text is set here but hidden by enableMenu(false) at the end. It only shows
        // once querySuccess delivers at least one item.
        titlebar_view.setRightText(getString(com.garlero.box.common.R.string.common_editor))
        json?.let {
            inheritBean = JsonParseProxy.toObject(it, InheritBean::class.java)
            titlebar_view.setCenterText(inheritBean!!.name)
            rv_list.layoutManager = LinearLayoutManager(this)
            rv_list.addItemDecoration(LinearSpacesItemDecoration3(dip(9), dip(9), dip(10), dip(10), dip(100)))
            adapter = StoreageListMultipleAdapter(dataList)
            adapter?.isDisplayRightTopMore = false
            rv_list.adapter = adapter
        }
        enableMenu(false)
    }

    override fun initClick() {
        super.initClick()
        titlebar_view.setOnClickForIconLeft {
            finish()
        }
        //判断状态
        if (inheritBean!!.isComplete) {
            btn_add_file.visibility = android.view.View.GONE
            titlebar_view.setRightText("")
        } else {
            btn_add_file.visibility = android.view.View.VISIBLE
            btn_add_file.onClick {
                if (inheritBean != null) {
                    bottomFragment = StorageBottomSheetFragment.getInstance(getString(com.garlero.box.common.res.R.string.common_select_extends_document), this)
                    bottomFragment?.show(supportFragmentManager, "bottomfragment_storage")
                }
            }
            titlebar_view.setOnClickForTextRight {
                // The first tap enters edit mode. Later taps select or clear everything, depending
                // on the label checkSelected last chose.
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
            view_operaction.onButtonClickListener = (object : ExtendsOperactionView.OnButtonClickListener {
                override fun onRemove() {
                    PromptDialogFragment.showDefault(getString(com.garlero.box.common.res.R.string.common_delete_forever), supportFragmentManager) {
                        // On confirm the whole list goes to the presenter. removeSuccess then
                        // receives the items that were removed.
                        mPresenter.remove(dataList)
                    }
                }

                override fun onCancel() {
                    saveState()
                }
            })
            adapter?.setOnItemLongClickListener(object : OnItemLongClickListener {
                override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: android.view.View, position: Int): Boolean {
                    if (!editorState) {
                        // The pressed item is marked before edit mode starts, so checkSelected
                        // already counts it.
                        dataList[position].baseData.isSelected = true
                        editorState()
                    }
                    return true
                }
            })
        }
        // This is set in both branches, so items of a completed bean can still be opened.
        adapter?.setOnItemClickListener(itemClickListener)

    }

    // After a save, the picker sheet closes and the list is queried again from the presenter.
    override fun saveSuccess() {
        super.saveSuccess()
        bottomFragment?.dismiss()
        initNetworkData()
    }

    override fun initNetworkData() {
        super.initNetworkData()
        inheritBean?.let {
            mPresenter.query(it)
        }
    }

    // Receives the items chosen in the bottom sheet. A successful save ends in saveSuccess.
    override fun onClick(selectList: List<CommonStorageMultiItemEntity>) {
        if (inheritBean != null) {
            mPresenter.save(selectList)
        }
    }

    // The parameter shadows the field, so the field is written as this.dataList. The key is copied
    // to the open-item listener before the list is replaced.
    override fun querySuccess(dataList: List<CommonStorageMultiItemEntity>) {
        if (mPresenter.aesKey != null) {
            itemClickListener.aesKey = mPresenter.aesKey!!
        }
        this.dataList.clear()
        this.dataList.addAll(dataList)
        adapter?.notifyDataSetChanged()
        // With an empty result the edit menu stays hidden.
        enableMenu(dataList.isNotEmpty())
    }

    override fun removeSuccess(dataList: List<CommonStorageMultiItemEntity>) {
        // Drops every element equal to a removed one. The screen then leaves edit mode and shows
        // the empty state if nothing is left.
        this.dataList.removeAll(dataList)
        adapter?.notifyDataSetChanged()
        saveState()
        if (this.dataList.isEmpty()) {
            showEmpty()
        }
    }

    // False means browse mode, where taps go to itemClickListener. True means selection mode,
    // where taps go to selectedListener.
    private var editorState: Boolean = false

    // Swaps the tap handler to selection and refreshes the label and the delete button for
    // whatever is already selected.
    override fun editorState() {
        editorState = true
        btn_add_file.visibility = android.view.View.GONE
        view_operaction.setHide(false)
        titlebar_view.setRightText(getString(com.garlero.box.common.res.R.string.common_selected_all))
        adapter?.changeEditorState(true)
        adapter?.setOnItemClickListener(selectedListener)
        checkSelected()
    }

    // Clears all selections on the way out, so the next edit session starts with nothing selected.
    override fun saveState() {
        editorState = false
        btn_add_file.visibility = android.view.View.VISIBLE
        view_operaction.setHide(true)
        titlebar_view.setRightText(getString(com.garlero.box.common.res.R.string.common_editor))
        adapter?.changeEditorState(false)
        adapter?.setOnItemClickListener(itemClickListener)
        adapter?.changeAllSelectedState(false)

    }

    //点击事件回调
    private val selectedListener = object : CommonSelectedMultipleAdapterItemClickListener(this, dataList) {
        // The parent handles the tap, and then the label and the delete button are re-evaluated.
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: android.view.View, position: Int) {
            super.onItemClick(adapter, view, position)
            checkSelected()
        }
    }
    private val itemClickListener = object : CommonStoreageListMultipleAdapterItemClickListener(this, dataList) {
        // Before the parent opens the item, this sets recyclerHide and attaches the presenter's
        // current key to the tapped item.
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: android.view.View, position: Int) {
            recyclerHide = "1"
            dataList[position].baseData.aesKey = mPresenter.aesKey
            super.onItemClick(adapter, view, position)
        }
    }

    // Enabled state and visibility of the right text always change together.
    private fun enableMenu(enable: Boolean) {
        if (enable) {
            titlebar_view.getRightText().isEnabled = true
            titlebar_view.getRightText().visibility = android.view.View.VISIBLE

        } else {
            titlebar_view.getRightText().isEnabled = false
            titlebar_view.getRightText().visibility = android.view.View.GONE
        }
    }

    private fun checkSelected() {
        // Example: with 3 items and 3 selected, isShowSelectedAll becomes false and the label
        // offers "cancel all". The next tap then clears everything. With 3 items and 1 selected,
        // the label offers "select all". Delete is enabled only when at least one item is
        // selected.
        val selectedList = this.dataList.filter {
            it.baseData.isSelected
        }
        view_operaction.enable(!selectedList.isEmpty())
        isShowSelectedAll = selectedList.size != this.dataList.size
        if (isShowSelectedAll) {
            titlebar_view.setRightText(getString(com.garlero.box.common.res.R.string.common_selected_all))
        } else {
            titlebar_view.setRightText(getString(com.garlero.box.common.res.R.string.common_selected_all_cancel))
        }
    }

    // Also hides the edit menu so there is nothing left to select.
    override fun showEmpty() {
        super.showEmpty()
        enableMenu(false)
    }
}
