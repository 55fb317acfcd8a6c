/*
 * Shows a list of files to upload and a set of chosen labels, then hands both to the presenter for
 * upload. The files arrive as a JSON string in jsonFileList and are parsed into dataList in
 * initContentView. dataList is the same list UploadDetailAdapter holds, so files added in
 * onActivityResult show up after notifyDataSetChanged. Labels are picked in a bottom sheet and
 * replace labelList in place. The presenter reports back through uploadFileSuccess,
 * uploadFileFailure and uploadComplete, and the last of these closes the screen.
 */
package com.garlero.box.module.upload.ui

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.view.decoration.SpacesItemDecoration
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.fragment.LabelBottomSheetFragment
import com.garlero.box.common.fragment.OnLabelSelectedCallback
import com.garlero.box.common.model.getFileDataByActivityResult
import com.garlero.box.common.model.getRequestCodeByFileType
import com.garlero.box.common.model.selectFileTypeByRequestCode
import com.garlero.box.common.res.adapter.LabelAdapter
import com.garlero.box.common.util.openSystemActivityForFileType
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.box.module.upload.R
import com.garlero.box.module.upload.adapter.UploadDetailAdapter
import com.garlero.box.module.upload.mvp.detail.UploadDetailContract
import com.garlero.box.module.upload.mvp.detail.UploadDetailPresenter
import com.jalnovo.base.pack.json.JsonParseProxy
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.upload_activity_detail.*
import java.io.File

/*** 网络文件上传*/
class UploadDetailActivity(
    private val layoutId: Int = R.layout.upload_activity_detail
) : BaseMvpActivity<UploadDetailPresenter>(),  UploadDetailContract.View {

    private var uploadAdapter: UploadDetailAdapter? = null

    /**
     * Backing list handed to UploadDetailAdapter; it is only changed in place with clear and
     * addAll, never reassigned, so the adapter keeps seeing the same list.
     */
    private var dataList = mutableListOf<FileData>()
    /**
     * Currently chosen labels, shared with LabelAdapter and sent as JSON to the bottom sheet when
     * it opens.
     */
    private val labelList = mutableListOf<Tag>()
    //标签点击适配器
    private var labelAdapter: LabelAdapter? = null


    // 文件列表
    @JvmField
    var jsonFileList: String? = null

    // 文件类型， 是音乐，视频，照片还是文档
    @JvmField
    var fileType: String? = null


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createPresenter(): UploadDetailPresenter {
        return UploadDetailPresenter()
    }

    override fun initContentView() {
        super.initContentView()
        // 获得需要展示的文件信息
        jsonFileList?.let {
            // The anonymous TypeToken keeps the generic element type for Gson; malformed JSON
            // makes fromJson throw here.
            val list: List<FileData> = Gson().fromJson(it, object : TypeToken<List<FileData>>() {}.type)
            dataList.clear()
            dataList.addAll(list)
        }

        rv_label.run {
            labelAdapter = LabelAdapter(labelList).also {
                adapter = it
            }
            // Wrapping flex rows let the label chips flow left to right onto new lines.
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.STRETCH
            }
        }

        rv_files.run {
            layoutManager = LinearLayoutManager(this@UploadDetailActivity)
            uploadAdapter = UploadDetailAdapter(this@UploadDetailActivity, dataList)
            // Spacing values are converted from dp to pixels using the view's density.
            this.addItemDecoration(SpacesItemDecoration(rv_files.dip(10), rv_files.dip(9), rv_files.dip(9)))
            adapter = uploadAdapter
        }

    }

    override fun initNetworkData() {
        super.initNetworkData()
        // Passes the current file count to the adapter.
        uploadAdapter?.updateNumber(dataList.size)
    }

    override fun initClick() {
        super.initClick()
        // 标题返回
        titlebar_view.setOnClickForIconLeft {
            finish()
        }
        // 选择标签点击事件
        le_go_manager_Lable.onClick {
            // The current labels are passed to the sheet as a JSON string; onComplete replaces
            // labelList wholesale with the returned list rather than merging, then refreshes the
            // chips.
            LabelBottomSheetFragment.getInstance(JsonParseProxy.toJsonString(labelList)).also { instance ->
                instance.setOnLabelSelectedCallback(object : OnLabelSelectedCallback {
                    override fun onComplete(data: List<Tag>) {
                        labelList.clear()
                        labelList.addAll(data)
                        labelAdapter?.notifyDataSetChanged()

                    }

                })
            }.show(supportFragmentManager, "bottomFragmentDialog_labl")
        }

        // 上传文件
        btn_upload.onClick {
            //开始上传
            mPresenter.uploadFile(dataList, labelList)
        }

        // 长按不处理
        btn_upload.setOnLongClickListener {
            false
        }

        // 点击事件，200 毫秒内的重复点击忽略
        uploadAdapter?.setOnItemClickListener { _, view, position ->
            val now = System.currentTimeMillis()
            // The last accepted click time is stored as a tag on the clicked item view, so the
            // debounce is per view, and only accepted clicks update it. A missing tag counts as 0,
            // so a first click passes. Example: clicks at 1000 and 1150 ms give a gap of 150,
            // which is not over 200, so the second click is ignored.
            val lastTime: Long? = view.getTag(com.jalnovo.base.R.id.qmui_click_timestamp) as? Long
            if (now - (lastTime ?: 0L) > 200L) {
                view.setTag(com.jalnovo.base.R.id.qmui_click_timestamp, now)
                // Items with a null or empty path are skipped silently.
                dataList[position].absolutePath?.takeIf { it != "" }?.let {
                    val file = File(it)
                    openSystemActivityForFileType(file)
                }
            }
        }

        // 添加文件
        btn_add.onClick {
            // Nothing happens when no file type was passed in; otherwise the type is mapped to a
            // request code for the file picker.
            fileType?.let {
                selectFileTypeByRequestCode(this, getRequestCodeByFileType(it));
            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The intent is passed on whatever the resultCode is. The helper uses requestCode to read
        // files from it, and a null result adds nothing. New files are appended without removing
        // duplicates.
        if (null != intent) {
            getFileDataByActivityResult(this, requestCode, intent)?.let {
                dataList.addAll(it)
                uploadAdapter?.notifyDataSetChanged()
                uploadAdapter?.updateNumber(dataList.size)
            }

        }

    }

    override fun uploadFileSuccess(data: String) {
        toast(getString(R.string.common_upload_success) + " " + data)
        CommonLivaDataable.changeFileUpload()


    }

    override fun uploadFileFailure(data: String) {
        toast(getString(R.string.common_upload_failure) + " " + data)
    }

    override fun uploadComplete() {
        // 关闭本界面
        finish()
    }


}
