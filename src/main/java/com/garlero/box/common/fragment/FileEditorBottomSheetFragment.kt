/*
 * Shows one file's details in a bottom sheet and lets the user edit its memo, change its labels,
 * move it to the recycle bin, or fetch and open it. Edits go to the FileDetailPresenter, which
 * reports back through modifySuccess, setTagSuccess or recyclerSuccess; those callbacks update
 * local state and the views. labelList is the adapter's backing list, so it is cleared and
 * refilled in place. operationTagList holds a new label selection until the presenter confirms it.
 * The last-open time is shown first from fileData and then replaced by a value read from the Room
 * database off the main thread.
 */
package com.garlero.box.common.fragment

import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.BaseMvpBottomFragment
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.ItemIconView
import com.jalnovo.view.ItemSwitchView
import com.garlero.box.common.R
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.dialog.showPromptDialog
import com.garlero.box.common.ktx.setMaskImageForType
import com.garlero.box.common.mvp.filedetail.FileDetailContract
import com.garlero.box.common.mvp.filedetail.FileDetailPresenter
import com.garlero.box.common.persenter.FilePresenter
import com.garlero.box.common.res.adapter.LabelAdapter
import com.garlero.box.common.res.view.FileDetailView
import com.garlero.box.common.res.view.LableEditorView
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.TimeHelp
import com.garlero.box.common.util.openSystemActivityForFileType
import com.garlero.box.common.util.toastDefaultSuccess
import com.garlero.box.funcation.dbchain.ktx.system.formatToDate
import com.garlero.box.room.AppDatabase
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.android.synthetic.main.commoncode_fragment_filee_editor.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Built through getInstance. fileData is a var because modifySuccess swaps in the copy the
 * presenter returns.
 */
class FileEditorBottomSheetFragment private constructor(private var fileData: FileData, private val listener: Companion.OnOperationListener?) :
    BaseMvpBottomFragment<FileDetailPresenter>(), FileDetailContract.View {
    /**
     * The form Android uses to re-create the sheet: fileData then comes back from arguments, the
     * listener does not.
     */
    constructor() : this(FileData(""), null)

    init {
        // This init block runs for both constructors; its lambda reassigns fileData, so it is a
        // var here as well as for modifySuccess.
        keepInArguments(fileData, FileData::class.java) { fileData = it }
    }

    /**
     * This is the baseline the save button compares against. initView sets it from fileData, and
     * modifySuccess refreshes it.
     */
    private var originMemo: String? = null
    private lateinit var adapter: LabelAdapter
    /**
     * This is the same list instance the LabelAdapter holds, so it must be mutated in place;
     * assigning a new list would leave the adapter showing the old labels.
     */
    val labelList: MutableList<Tag> = mutableListOf()
    /**
     * This holds the selection returned by the label sheet until setTagSuccess copies it into
     * labelList; a failed setTag leaves labelList unchanged.
     */
    val operationTagList: MutableList<Tag> = mutableListOf()


    override fun createPresenter(): FileDetailPresenter {
        return FileDetailPresenter()
    }

    override fun getLayoutId(): Int {

        return R.layout.commoncode_fragment_filee_editor
    }


    override fun initView(view: View) {
        super.initView(view)
        view.findViewById<FileDetailView>(R.id.view_file_info).apply {

            setName(fileData.name)
            setSize(fileData.size)
            setMaskImageForType(getMaskImageView(), fileData)
            getMaskImageView().setMask(1)
        }

        // The !! throws if no dbchainKey is held, so this sheet needs a logged-in key before it
        // opens.
        view.findViewById<AppCompatTextView>(R.id.tv_my_address).text = Login.dbchainKey!!.address

        view.findViewById<AppCompatTextView>(R.id.tv_issued_date_value).text =
            fileData.createTimeStr?.formatToDate()


        view.findViewById<AppCompatTextView>(R.id.tv_cid).text =
            fileData.cid

        originMemo = fileData.memo

        et_remark.setText(originMemo)
        // The cursor stays hidden until the user taps the field.
        et_remark.setCursorVisible(false) //设置输入框中的光标不可见
        et_remark.setOnClickListener {
            et_remark.setCursorVisible(true)
        }

        // Clearing first means a repeated initView refills the list rather than appending
        // duplicates.
        labelList.clear()
        fileData.labelList?.let { labelList.addAll(it) }
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_list)
        adapter = LabelAdapter(labelList)
        recyclerView.adapter = adapter
        val flexboxLayoutManager = FlexboxLayoutManager(mActivity)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW // 主轴为水平方向，起点在左端。
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP // 按正常方向换行
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START //主轴的起点对齐。
        flexboxLayoutManager.alignItems = AlignItems.STRETCH //交叉轴方向拉伸填满。
        recyclerView.layoutManager = flexboxLayoutManager

        // The switch is checked when the file is not in private mode.
        view.findViewById<ItemSwitchView>(R.id.view_switch).setChecked(!fileData.isPrivateMode)

        view.findViewById<AppCompatTextView>(R.id.tv_create_time).text =
            getString(com.garlero.box.common.res.R.string.common_date_added).format(fileData.createTimeStr?.formatToDate())
        // This first text comes from fileData.lastOpenTime; the coroutine below overwrites it with
        // the database value.
        view.findViewById<AppCompatTextView>(R.id.tv_open_time).text =
            getString(com.garlero.box.common.res.R.string.common_date_open_last).format(TimeHelp.format(fileData.lastOpenTime))


        view.findViewById<ItemIconView>(R.id.view_delete).onClick {
            activity?.let { activity ->
                showPromptDialog(activity,
                    content = "确认要放入回收桶吗？"
                ) {
                    // This runs only when the prompt is confirmed; success comes back through
                    // recyclerSuccess.
                    mPresenter.recycler(fileData)
                }
            }

        }

        // GlobalScope is not tied to the fragment's lifecycle, which is why the result is checked
        // against isAdded before it touches the view.
        GlobalScope.launch(Dispatchers.Main) {
            val lastOpenTime = withContext(Dispatchers.IO) {

                val qBAppFile = AppDatabase.getInstance(BaseApplication.context).getFileDao()!!.queryPathByFile(fileData.cid?:"")

                if (qBAppFile != null) {
                    val modificationTime = qBAppFile.lastOpenTime

                    // A stored value of "0" or "" shows the common_nohave text; any other value
                    // goes through toLong(), which throws NumberFormatException for non-numeric
                    // text.
                    if (TextUtils.equals(modificationTime, "0") || TextUtils.equals(modificationTime, "")|| modificationTime == "") {

                        BaseApplication.context.getString(R.string.common_nohave)
                    } else {
                        TimeHelp.format(qBAppFile.lastOpenTime.toLong())
                    }

                }else{
                    BaseApplication.context.getString(R.string.common_nohave)
                }


            }
            // If the sheet was removed while the query ran, getString and the view lookup must not
            // run, so the coroutine stops here.
            if (!isAdded) return@launch
            view.findViewById<AppCompatTextView>(R.id.tv_open_time)
                .text = getString(com.garlero.box.common.res.R.string.common_date_open_last).format(lastOpenTime)

        }

    }


    override fun initClick(view: View) {
        super.initClick(view)
        view.findViewById<LableEditorView>(R.id.le_go_manager_Lable).onClick {
            // The current labels go to the label sheet as a JSON string.
            LabelBottomSheetFragment.getInstance(JsonParseProxy.toJsonString(labelList)).apply {
                setOnLabelSelectedCallback(object : OnLabelSelectedCallback {
                    override fun onComplete(data: List<Tag>) {
                        // Only the pending list is updated here; labelList changes after the
                        // presenter calls setTagSuccess.
                        operationTagList.clear()
                        operationTagList.addAll(data)
                        // The presenter receives the file, the labels it has now (labelList) and
                        // the new selection (data).
                        this@FileEditorBottomSheetFragment.mPresenter.setTag(data = this@FileEditorBottomSheetFragment.fileData, labelList, data)
                    }

                })
            }.show((activity as AppCompatActivity).supportFragmentManager, "bottomFragmentDialog_lable")
        }



        view.findViewById<QMUIRoundButton>(R.id.btn_save).onClick {

            val newMemo = et_remark.text.toString()
            // Unchanged text, for example "a" saved as "a", only shows a toast and sends no
            // request. A changed memo is written into fileData before modify is called, with
            // fileData passed as both arguments.
            if (newMemo != originMemo) {
                fileData.memo = newMemo
                mPresenter.modify(fileData, fileData)
            } else toast("没有修改！")
        }

        view.findViewById<QMUIRoundButton>(R.id.btn_download).onClick {
            val cid = fileData.cid
            // Without a cid nothing can be fetched, so the click does nothing.
            if (cid == null) {
                return@onClick
            }
            GlobalScope.launch(Dispatchers.Main) {
                val file = withContext(Dispatchers.IO) {
                    // The fetch runs on the IO dispatcher; checkPath then runs back on Main.
                    FilePresenter.getFile(
                        context = BaseApplication.context,
                        name = fileData.name,
                        cid = cid,
                        dbChainKey = Login.dbchainKey!!
                    )
                }


                // Only the second callback acts: it opens the file at filePath with a system
                // activity chosen by file type.
                FilePresenter.checkPath(file, {

                }, { filePath ->
                    mActivity.openSystemActivityForFileType(java.io.File(filePath))
                })
            }

        }

    }


    /**
     * This replaces fileData with the presenter's copy and resets the memo baseline before closing
     * the sheet.
     */
    override fun modifySuccess(data: FileData) {
        toastDefaultSuccess()
        this.fileData = data
        originMemo = data.memo
        et_remark.setText(originMemo)
        et_remark.setCursorVisible(false) //设置输入框中的光标不可见
        dismiss()
    }

    /**
     * This copies the confirmed selection into the adapter's list and redraws the whole list.
     */
    override fun setTagSuccess() {
        labelList.clear()
        labelList.addAll(operationTagList)

        adapter.notifyDataSetChanged()

    }

    /**
     * The listener is null when the sheet was re-created through the no-argument constructor, so
     * onDelete is skipped then.
     */
    override fun recyclerSuccess() {
        toastDefaultSuccess()
        this.listener?.onDelete(fileData)
        dismiss()
    }


    companion object {
        fun getInstance(
            fileData: FileData,
            listener: OnOperationListener? = null
        ): FileEditorBottomSheetFragment {
            // The listener is kept only in the instance field, not in the arguments.
            return FileEditorBottomSheetFragment(fileData, listener)
        }

        interface OnOperationListener {
            fun onDelete(data: FileData)
        }
    }
}
