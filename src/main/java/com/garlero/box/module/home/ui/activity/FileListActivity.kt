/*
 * Shows the files of one group in a list that switches between a browse mode and a multi-select
 * edit mode. The group arrives as a JSON string in json, is parsed into fileDataGroup, and its id
 * is what the presenter queries. Results come back through querySuccess into dataList, which the
 * adapter and both click listeners share. editorState and saveState change the title's right text,
 * the operation bar and the adapter's item-click handler. Hide, remove, delete and tag actions
 * work on the adapter's selected items, and the presenter reports back through setTagSuccess or
 * deleteSuccess.
 */
package com.garlero.box.module.home.ui.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.adapter.CommonItemChildClickListener
import com.garlero.box.common.adapter.CommonSelectedMultipleAdapterItemClickListener
import com.garlero.box.common.adapter.CommonStoreageListMultipleAdapterItemClickListener
import com.garlero.box.common.adapter.StoreageListMultipleAdapter
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.common.fragment.LabelBottomSheetFragment
import com.garlero.box.common.fragment.OnLabelSelectedCallback
import com.garlero.box.common.model.interceptVIP
import com.garlero.box.common.res.R
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.garlero.box.common.res.view.FileOperactionView
import com.garlero.box.common.util.DataOperation
import com.garlero.box.module.home.mvp.filegrouplist.FilegroupListContract
import com.garlero.box.module.home.mvp.filegrouplist.FilegroupListPresenter
import com.qmuiteam.qmui.kotlin.dip
import kotlinx.android.synthetic.main.home_activity_file_list.*

class FileListActivity(private val layoutId: Int = com.garlero.box.module.home.R.layout.home_activity_file_list) : BaseMvpActivity<FilegroupListPresenter>(), OnEditorStateChangeCallback, OnLabelSelectedCallback,
        FilegroupListContract.View {


    // Set from the "Home_LABEL_FILE_LIST" intent extra by the injector and parsed once in
    // initContentView.
    @JvmField
    var json: String? = null

    // Stays null when no JSON arrived; the title is then left unchanged and the query uses id
    // "-1".
    private var fileDataGroup: FileDataGroup? = null

    private var adapter: StoreageListMultipleAdapter? = null
    // True while in multi-select mode; the right title text, the back key and long press all
    // branch on it.
    private var editorState: Boolean = false


    // This one list instance is shared with the adapter and both listeners, so it is changed in
    // place with clear, addAll and removeAll and is never replaced.
    val dataList: MutableList<CommonStorageMultiItemEntity> = mutableListOf()
    private val saveListener = CommonStoreageListMultipleAdapterItemClickListener(this, dataList)
    // Lets the base listener change the item's selection first, then updates the operation bar and
    // the select-all label.
    private val selectedListener = object : CommonSelectedMultipleAdapterItemClickListener(this, dataList) {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            super.onItemClick(adapter, view, position)
            checkSelected()
        }
    }

    override fun getLayoutId() = layoutId

    override fun createPresenter(): FilegroupListPresenter = FilegroupListPresenter()

    override fun getLoadSirPlaceholderView(): View = rv_list

    override fun initContentView() {
        super.initContentView()
        val json = this.json
        if (null != json) {
            fileDataGroup = JsonParseProxy.toObject(json, FileDataGroup::class.java)
            titlebar_view.setCenterText(fileDataGroup!!.mName)
        }

        rv_list.apply {
            addItemDecoration(LinearSpacesItemDecoration3(dip(9), dip(9), dip(10), dip(9), dip(100)))
            // Inside apply, adapter means the RecyclerView's property, so also stores the same
            // instance in the activity field.
            adapter = StoreageListMultipleAdapter(dataList).also { this@FileListActivity.adapter = it }
        }
        // Runs after the adapter exists so that saveListener is installed and selections are
        // cleared; the menu stays hidden until a query returns items.
        saveState()

        enableMenu(false)
    }

    // Reloads the list each time the activity returns from the stopped state.
    override fun onRestart() {
        super.onRestart()
        initNetworkData()
    }

    override fun initClick() {
        super.initClick()
        titlebar_view.setOnClickForIconLeft {
            finish()
        }
        // In browse mode this enters edit mode; in edit mode it selects all or clears all,
        // depending on isShowSelectedAll, which checkSelected keeps matched to the label.
        titlebar_view.setOnClickForTextRight {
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

        view_operaction.setOnButtonClickListener(object : FileOperactionView.OnButtonClickListener {
            // Marks the selected items private, gives the adapter dataList filtered by
            // DataOperation.filterPrivateMode, then leaves edit mode.
            override fun onHideClick() {
                adapter?.run {
                    val selectedList = this.getSelectedList()
                    selectedList.forEach {
                        it.baseData.isPrivateMode = true
                    }

                    updateNewData(DataOperation.filterPrivateMode(dataList))
                    saveState()
                }
            }

            override fun onRemoveClick() {
                adapter?.run {
                    // The presenter receives the current selection only after the user confirms
                    // the prompt.
                    PromptDialogFragment.showDefault(getString(R.string.common_remove), supportFragmentManager) {
                        mPresenter.remove(getSelectedList())
                    }

                }
            }

            override fun onDeleteClick() {
                adapter?.run {
                    PromptDialogFragment.showDefault(getString(R.string.common_delete), supportFragmentManager) {
                        mPresenter.delete(getSelectedList())
                    }
                }
            }

            // The chosen tags come back through onComplete, because this activity is the sheet's
            // callback.
            override fun onSetLabelClick() {
                LabelBottomSheetFragment.getInstance().apply {
                    setOnLabelSelectedCallback(this@FileListActivity)

                }.show(supportFragmentManager, "dialog_label_selected")
            }

            override fun onCancel() {
                saveState()
            }

        })

        // When interceptVIP returns true, the press is consumed and nothing else happens.
        // Otherwise, in browse mode, the pressed item is selected before edit mode starts, so
        // checkSelected already counts it.
        adapter?.setOnItemLongClickListener { adapter, view, position ->
            if (interceptVIP(this)) return@setOnItemLongClickListener true

            if (!editorState) {
                dataList[position].baseData.isSelected = true

                editorState()
            }

            return@setOnItemLongClickListener true
        }

        adapter?.setOnItemChildClickListener(CommonItemChildClickListener(this, dataList))
    }

    override fun initNetworkData() {
        super.initNetworkData()
        mPresenter.query(fileDataGroup?.id ?: "-1")
    }

    // The right text is disabled and set to GONE, so edit mode cannot be entered from the title
    // while the list is empty.
    private fun enableMenu(enable: Boolean) {
        if (enable) {
            titlebar_view.getRightText().isEnabled = true
            titlebar_view.getRightText().visibility = View.VISIBLE
        } else {
            titlebar_view.getRightText().isEnabled = false
            titlebar_view.getRightText().visibility = View.GONE
        }
    }

    // Swaps the item click handler to selectedListener; checkSelected then replaces the select-all
    // text with the right label for the current selection.
    override fun editorState() {
        editorState = true
        view_operaction.setHide(false)
        titlebar_view.setRightText(getString(R.string.common_selected_all))
        adapter?.changeEditorState(true)
        adapter?.setOnItemClickListener(selectedListener)

        checkSelected()
    }

    // Clears every selection, so the next edit session starts with nothing selected.
    override fun saveState() {
        editorState = false
        view_operaction.setHide(true)
        titlebar_view.setRightText(getString(R.string.common_editor))
        adapter?.changeEditorState(false)
        adapter?.setOnItemClickListener(saveListener)


        adapter?.changeAllSelectedState(false)
    }

    // In edit mode, the first back press only leaves edit mode; a second press closes the screen.
    override fun onBackPressed() {
        if (editorState) {
            saveState()
        } else {
            super.onBackPressed()
        }
    }

    // Tags whatever is selected at the moment the sheet reports its choice.
    override fun onComplete(data: List<Tag>) {
        mPresenter.setTag(adapter!!.getSelectedList(), data)
    }

    override fun querySuccess(data: MutableList<CommonStorageMultiItemEntity>) {
        dataList.clear()
        dataList.addAll(data)
        adapter?.notifyDataSetChanged()

        // The edit menu is shown only when the query returned at least one item.
        enableMenu(data.isNotEmpty())
    }

    // After tagging, scrolls to the top, leaves edit mode and queries the group again.
    override fun setTagSuccess() {
        rv_list.smoothScrollToPosition(0)
        saveState()
        initNetworkData()
    }

    override fun deleteSuccess() {
        adapter?.run {
            // Runs before saveState, because saveState calls changeAllSelectedState(false) on the
            // adapter. Items are dropped locally and no new query is made.
            dataList.removeAll(this.getSelectedList())
            this.notifyDataSetChanged()
            rv_list.smoothScrollToPosition(0)
            saveState()

            if (dataList.isEmpty()) {
                showEmpty()
            }
        }
    }

    // Example: with 3 items and 2 selected, 2 != 3 gives true and the label reads select all; with
    // all 3 selected it is false and the label reads cancel. An empty list gives 0 == 0, so false.
    private var isShowSelectedAll = true // 是否显示全选item菜单
    private fun checkSelected() {
        dataList.filter {
            it.baseData.isSelected
        }.apply {
            // The operation bar is enabled only while at least one item is selected.
            view_operaction.enable(isNotEmpty())
            isShowSelectedAll = (size != dataList.size)

            if (isShowSelectedAll) {
                titlebar_view.setRightText(getString(R.string.common_selected_all))

            } else {
                titlebar_view.setRightText(getString(R.string.common_selected_all_cancel))
            }
        }
    }

    override fun showEmpty() {
        super.showEmpty()
        // The empty state also hides the edit menu.
        enableMenu(false)
    }
}
