/*
 * Shows the home screen: a two-column grid of files and file groups loaded by the presenter, plus
 * counters for passwords, bank cards and blockchain entries. The fragment has two modes. In browse
 * mode a tap opens a group's list or the file itself; in editor mode, entered by long-press or the
 * menu, a tap toggles selection. saveState and editorState switch between them by swapping the
 * adapter's click listener and toggling the toolbar icons, the navigation bar and the shared
 * operation view. dataList is the one list read by the adapter and both listeners, refilled in
 * place by the query callbacks.
 */
package com.garlero.box.module.home.ui

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.BaseMvpFragment
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.common.fragment.FileEditorBottomSheetFragment
import com.garlero.box.common.fragment.LabelBottomSheetFragment
import com.garlero.box.common.fragment.OnLabelSelectedCallback
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.model.interceptVIP
import com.garlero.box.common.moduleable.MainModuleable
import com.garlero.box.common.persenter.FilePresenter
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.garlero.box.common.res.view.FileOperactionView
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.DataOperation
import com.garlero.box.common.util.openSystemActivityForFileType
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.module.home.R
import com.garlero.box.module.home.adapter.HomeFileAdapter
import com.garlero.box.module.home.mvp.HomeContract
import com.garlero.box.module.home.mvp.HomePresenter
import com.garlero.box.module.home.ui.fragment.FileGroupBottomFragment
import com.garlero.box.module.home.ui.fragment.MenuDialogFragment
import com.garlero.network.util.logI
import com.google.android.material.appbar.AppBarLayout
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.home_fragment_home_2.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 首页
 */
class HomeFragment(
    private val layoutId: Int = R.layout.home_fragment_home_2
) : BaseMvpFragment<HomePresenter>(), OnEditorStateChangeCallback
                                        , FileOperactionView.OnButtonClickListener
                                        , OnLabelSelectedCallback
                                        , HomeContract.View {

    // Backing list passed to HomeFileAdapter and SelectedItemClickListener; it is only mutated in
    // place, so every holder keeps seeing the same instance, and each change must be followed by a
    // notify on the adapter.
    val dataList = mutableListOf<BaseData>()

    override fun getLayoutId(): Int = layoutId

    // The grid itself is handed to the base class as its placeholder view.
    override fun getLoadSirPlaceholderView(): View = rv_list

    override fun createPresenter(): HomePresenter = HomePresenter()

    override fun initView(view: View) {
        super.initView(view)
        // Must be assigned before saveState or editorState runs, since editor mode installs it as
        // the item click listener.
        selectedListener = SelectedItemClickListener(dataList)
        rv_list.layoutManager = GridLayoutManager(mActivity, 2)
        // Spacing of 10dp, converted to pixels for the current display.
        rv_list.addItemDecoration(SpaceItemDecoration(mActivity!!.dip(10)))
        adapter = HomeFileAdapter(dataList)
        rv_list.adapter = adapter

        // Starts in browse mode; it runs after the adapter exists so the browse click listener is
        // actually installed and all selections are cleared.
        saveState()
    }

    override fun initClick(view: View) {
        super.initClick(view)
        // Every change posted to the upload LiveData while this fragment's lifecycle is active
        // reloads the list through the presenter.
        CommonLivaDataable.fileUploadChange.observe(this, Observer {
            logI("发生了变化，首页刷新数据")
            initNetworkData()
        })
        // The operation view is shared through MainModuleable, so this fragment registers itself
        // for its hide, label and delete buttons.
        MainModuleable.operationView?.setOnButtonClickListener(this)
        adapter?.setOnItemChildClickListener(object: OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.iv_more -> {
                        // position indexes dataList directly, which is valid because the adapter
                        // was built on the same list.
                        val baseData = dataList[position]
                        if(baseData is FileData) {
                            // Files and groups get different bottom sheets; any other BaseData
                            // subtype is ignored.
                            FileEditorBottomSheetFragment.getInstance(baseData)
                                                        .show(mActivity!!.supportFragmentManager, "bottomFragmentDialog_FileEditor")
                        }else if(baseData is FileDataGroup){
                            FileGroupBottomFragment.getInstance(baseData)
                                .show(mActivity!!.supportFragmentManager, "bottomFragmentDialog_FileGroupEditor")
                        }
                    }
                }
            }
        })
        adapter?.setOnItemLongClickListener(object: OnItemLongClickListener {
            override fun onItemLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ): Boolean {
                // When interceptVIP reports true, the press is consumed without entering editor
                // mode.
                if(mActivity?.let { interceptVIP(it) } == true){ return true }
                // Only a long-press in browse mode selects the pressed item; in editor mode the
                // press is still consumed but changes nothing.
                if(editorState == false){
                    dataList[position].isSelected = true
                    editorState()

                    // Labels cannot be set on groups, so pressing a group starts with label
                    // disabled and delete enabled.
                    MainModuleable.operationView?.setLabelEnabel(dataList[position] !is FileDataGroup)
                    MainModuleable.operationView?.setDeleteEnabel(true)
                }
                return true
            }


        })
        ttv_bar.setOnClickForIconRight3 {

        }
        ttv_bar.setOnClickForIconRight2 {
            mActivity?.run {
                this.startActivityFromKtx("/home/Recycle")
            }
        }
        ttv_bar.setOnClickForIconRight1 {
            // The menu is told whether there is anything to edit, and its callback enters editor
            // mode with nothing selected, which is why both operation buttons are disabled right
            // away.
            MenuDialogFragment.getInstance(dataList.isEmpty() == false) {
                editorState()
            }.show(mActivity!!.supportFragmentManager, "dialog_menu")

            MainModuleable.operationView?.setLabelEnabel(false)
            MainModuleable.operationView?.setDeleteEnabel(false)
        }
        cl_password.onClick {
            mActivity?.run{
                startActivityFromKtx("/home/list/password")
            }
        }
        cl_bankcard.onClick {
            mActivity?.run{
                startActivityFromKtx("/home/list/bankcard")
            }
        }
        cl_blockchain.onClick {
            mActivity?.run{
                startActivityFromKtx("/home/list/blockchain")
            }
        }
    }

    override fun initNetworkData() {
        super.initNetworkData()
        // Results come back through the HomeContract.View callbacks below, such as querySuccess or
        // showEmpty.
        mPresenter.query()
    }

    /*************************************************************/
    /******************************* 编辑状态 ********************************/
    /*************************************************************/

    /*************首页文件列表相关变量*************/
    private var editorState:Boolean = false
    private lateinit var selectedListener:SelectedItemClickListener
    private val saveListener = SavaStateItemClickListener()
    private var adapter:HomeFileAdapter? = null
    // Parent of the file-opening coroutines; as a SupervisorJob, one failed open does not cancel
    // the others.
    private val openFileJob = SupervisorJob()

    override fun onDestroyView() {
        // cancelChildren stops pending opens when the view goes away but leaves the job usable if
        // the view is recreated.
        openFileJob.cancelChildren()
        super.onDestroyView()
    }

    /*************** 进入编辑状态 *************/
    override fun editorState(){
        // Editor mode shows the operation bar, hides navigation and the toolbar icons, and routes
        // taps to the selection listener.
        editorState = true
        MainModuleable.operationView?.setHide(false)
        MainModuleable.navigazioneView?.setVisibility(View.GONE)
        adapter?.changeEditorState(true)
        adapter?.setOnItemClickListener(selectedListener)
        ttv_bar.getIconRight1().visibility = View.GONE
        ttv_bar.getIconRight2().visibility = View.GONE
        ttv_bar.getIconRight3().visibility = View.GONE
    }
    /*************** 退出编辑状态 *************/
    override fun saveState(){
        // Browse mode reverses editorState and also clears every selection, so any exit from
        // editing drops the current selection.
        editorState = false
        MainModuleable.operationView?.setHide(true)
        MainModuleable.navigazioneView?.setVisibility(View.VISIBLE)
        adapter?.changeEditorState(false)
        adapter?.setOnItemClickListener(saveListener)
        adapter?.changeAllSelectedState(false)
        ttv_bar.getIconRight1().visibility = View.VISIBLE
        ttv_bar.getIconRight2().visibility = View.VISIBLE
        ttv_bar.getIconRight3().visibility = View.VISIBLE
    }

    internal inner class SavaStateItemClickListener: OnItemClickListener{
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val currentTimestamp =  System.currentTimeMillis()
            // Debounce stored in the tapped view's tag: with no tag the last time is 0 so the tap
            // passes; a second tap 400 ms later fails the 1000 ms check and is ignored.
            val lastTimestamp = view.getTag(com.jalnovo.base.R.id.qmui_click_timestamp) as? Long ?: 0L
            if (currentTimestamp - lastTimestamp > 1000) {
                view.setTag(com.jalnovo.base.R.id.qmui_click_timestamp, currentTimestamp)

                when(dataList[position]){
                    is FileDataGroup -> {
                        // The group is passed to the list screen serialized as JSON under the
                        // given key.
                        mActivity?.startActivityDataFromKtx("/home/list/file", "Home_LABEL_FILE_LIST", JsonParseProxy.toJsonString(dataList[position]))
                    }
                    is FileData -> {
                        // The VIP check applies only to opening files, not to browsing groups.
                        if(mActivity?.let { interceptVIP(it) } == true){ return }
                        // 打开文件
                        val fileData = dataList[position] as FileData
                        // Runs on the main thread under openFileJob so onDestroyView can cancel
                        // it; only the file fetch moves to the IO dispatcher.
                        GlobalScope.launch(Dispatchers.Main + openFileJob) {
                            val file = withContext(Dispatchers.IO){
                                // A missing cid is passed as an empty string.
                                FilePresenter.getFile(BaseApplication.context, fileData.nameBase, fileData.cid?:"", Login.dbchainKey!!)
                            }
                            // checkPath gets two callbacks: one redraws the list and one receives
                            // a path that is opened in a system app chosen by file type.
                            FilePresenter.checkPath(file, { adapter.notifyDataSetChanged() }) {
                                // Skipped when the fragment is no longer attached to an activity.
                                mActivity?.also { activity ->
                                    activity.openSystemActivityForFileType(File(it)) }
                            }
                        }
                    }
                }
            }
        }
    }

    // Holds its own reference to the fragment's dataList, so both always see the same items.
    private inner class SelectedItemClickListener(val dataList:MutableList<BaseData>): OnItemClickListener{
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val data = dataList[position]
            // Only files and groups toggle, but the button states below are recomputed on every
            // tap.
            if(data is FileDataGroup || data is FileData){
                data.isSelected = !(data.isSelected)
                adapter.notifyDataSetChanged()
            }
            // With no adapter the size falls back to 0, so both buttons are disabled.
            if(this@HomeFragment.adapter?.getSelectedList()?.size?:0 < 1){
                MainModuleable.operationView?.setLabelEnabel(false)
                MainModuleable.operationView?.setDeleteEnabel(false)
            }else{
                // Label stays enabled only if no group is selected: two files and one group
                // selected give label disabled and delete enabled.
                val groupList = this@HomeFragment.adapter?.getSelectedList()?.filterIsInstance<FileDataGroup>()
                MainModuleable.operationView?.setLabelEnabel(groupList?.isEmpty() ?: false)
                MainModuleable.operationView?.setDeleteEnabel(true)
            }
        }
    }

    override fun onHideClick() {
        adapter?.also {
            // Selected items are marked private, then the adapter receives dataList filtered by
            // DataOperation before editor mode ends.
            it.getSelectedList().forEach { bean ->
                bean.isPrivateMode = true
            }
            it.updateNewData(DataOperation.filterPrivateModeBaseData(dataList))
            saveState()
        }
    }

    override fun onSetLabelClick() {
        // The label sheet reports back to this fragment through onComplete or onCancel.
        LabelBottomSheetFragment.getInstance().apply {
            setOnLabelSelectedCallback(this@HomeFragment)
        }.show(mActivity!!.supportFragmentManager, "dialog_label_selected")
    }

    override fun onDeleteClick() {
        // The selected items go to the presenter only after the user confirms the prompt.
        PromptDialogFragment.showDefault(getString(com.garlero.box.common.res.R.string.common_delete), mActivity!!.supportFragmentManager){
            adapter?.also {
                mPresenter.recycler(it.getSelectedList())
            }
        }
    }

    override fun onCancel() {
        // Cancelling leaves editor mode, which also clears the selection.
        saveState()
    }

    override fun onComplete(data: List<Tag>) {
        // The outcome arrives through setTagSuccess or setTagFailure.
        mPresenter.setTag(adapter!!.getSelectedList(), data)
    }

    /**************************************************************/
    /************************************ Presenter接口实现 ******************************/
    /**************************************************************/

    override fun querySuccess(data: List<BaseData>) {
        // Refilled in place rather than replaced, keeping the adapter's reference valid.
        dataList.clear()
        dataList.addAll(data)
        adapter?.notifyDataSetChanged()
        // Re-expands the app bar after each reload.
        scrollToTop()
    }

    override fun showEmpty() {
        super.showEmpty()
        dataList.clear()
        adapter?.notifyDataSetChanged()
        scrollToTop()
    }

    override fun setStructureSize(passwordSize: Int, bankcardSize: Int, blockchainSize: Int) {
        // Each count is inserted as a string argument of its resource text.
        tv_count_password.text = String.format(getString(com.garlero.box.common.R.string.common_number_login_password, "$passwordSize"))
        tv_count_bankcard.text = String.format(getString(com.garlero.box.common.R.string.common_number_bankcard, "$bankcardSize"))
        tv_count_blockchain.text = String.format(getString(com.garlero.box.common.R.string.common_number_data, "$blockchainSize"))
    }

    override fun setTagSuccess() {
        // Success returns to browse mode; the list is not reloaded here.
        saveState()
    }

    override fun setTagFailure() {
        // On failure the fragment stays in editor mode with the selection intact, so the action
        // can be retried.
        toast(getString(com.garlero.box.common.res.R.string.common_operation_failure))
    }

    override fun recyclerSuccess() {
        adapter?.also {
            // The adapter check only guards the call; saveState itself does not need the adapter.
            saveState()
        }
    }

    override fun recyclerFailure() {
        toast(getString(com.garlero.box.common.res.R.string.common_operation_failure))
    }

    // Sets the AppBarLayout behavior's offset to 0, fully expanding the bar; it has an effect only
    // when the bar sits in a CoordinatorLayout with that behavior, and the grid's own scroll
    // position is not changed.
    private fun scrollToTop() {
        val toolbarLayout = appbar
        val layoutParams = toolbarLayout.layoutParams
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            val behavior = layoutParams.behavior
            if (behavior is AppBarLayout.Behavior) {
                val appBarLayoutBehavior = behavior as AppBarLayout.Behavior
                if (appBarLayoutBehavior.topAndBottomOffset != 0) {
                    appBarLayoutBehavior.topAndBottomOffset = 0
                }
            }
        }
    }

}
