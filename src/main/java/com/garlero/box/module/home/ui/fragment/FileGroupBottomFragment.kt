/*
 * Bottom sheet that shows one FileDataGroup's name, size and type mask plus an editable memo, and
 * hands delete, memo edit and download requests to FileGroupPresenter. initView fills the views
 * and wires the clicks. The presenter answers through deleteSuccess and modifySuccess, each of
 * which closes the sheet. originMemo is the memo last put into the field, and saving compares
 * against it to decide whether a modify request is needed.
 */
package com.garlero.box.module.home.ui.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.jalnovo.base.base.mvp.BaseMvpBottomFragment
import com.jalnovo.view.ItemIconView
import com.garlero.box.common.bean.FileDataGroup
import com.garlero.box.common.dialog.showPromptDialog
import com.garlero.box.common.ktx.setMaskImageForType
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.garlero.box.common.res.view.FileDetailView
import com.garlero.box.common.util.toastDefaultSuccess
import com.garlero.box.module.home.R
import com.garlero.box.module.home.mvp.filegroup.FileGroupContract
import com.garlero.box.module.home.mvp.filegroup.FileGroupPresenter
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * The primary constructor is private, so callers go through getInstance.
 */
class FileGroupBottomFragment private constructor(
    private var fileDataGroup: FileDataGroup
) : BaseMvpBottomFragment<FileGroupPresenter>(), FileGroupContract.View {
    companion object {
        fun getInstance(fileDataGroup: FileDataGroup) = FileGroupBottomFragment(fileDataGroup)
    }

    /**
     * The form Android uses to re-create the sheet: fileDataGroup then comes back from arguments.
     */
    constructor() : this(FileDataGroup(mPrompt = ""))

    init {
        // The callback reassigns fileDataGroup, which is why it is a var. init runs for both
        // constructors, so the placeholder group from the no-argument form can be replaced here.
        keepInArguments(fileDataGroup, FileDataGroup::class.java) { fileDataGroup = it }
    }


    override fun getLayoutId(): Int {
        return R.layout.home_fragment_file_group
    }

    /**
     * Null until initView runs; afterwards it is the baseline the save click compares the field
     * against.
     */
    private var originMemo: String? = null

    override fun createPresenter(): FileGroupPresenter {
        return FileGroupPresenter()
    }

    private var promptDialogFragment: PromptDialogFragment? = null


    override fun initView(view: View) {
        super.initView(view)
        //设置基础头部信息
        requireView().findViewById<FileDetailView>(R.id.view_file_info).run {
            setName(fileDataGroup.mName)
            setSize(fileDataGroup.mPrompt)
            setMaskImageForType(this.getMaskImageView(), fileDataGroup)
        }

        originMemo=fileDataGroup.memo
        requireView().findViewById<AppCompatEditText>(R.id.et_remark).setText(originMemo)
        //备注部分
        requireView().findViewById<AppCompatEditText>(R.id.et_remark).run {
            // The cursor stays hidden until the field is tapped; the listener below turns it on.
            isCursorVisible=false
        }
        requireView().findViewById<AppCompatEditText>(R.id.et_remark).setOnClickListener {
            requireView().findViewById<AppCompatEditText>(R.id.et_remark).isCursorVisible=true
        }

        //删除
        requireView().findViewById<ItemIconView>(R.id.view_delete).onClick {
            // Delete is requested only after the prompt is confirmed; with no attached activity
            // the tap does nothing.
            activity?.let { showPromptDialog(it, "标签夹内关联的数据将在其他标签夹或首页单独展示"){
                mPresenter.delete(fileDataGroup)
            } }
        }

        //保存
        requireView().findViewById<QMUIRoundButton>(R.id.btn_save).onClick {
            val text = requireView().findViewById<AppCompatEditText>(R.id.et_remark).text.toString()
            // The field text is never null, so a null memo with an empty field still counts as a
            // change: "" != null sends a modify.
            if (text!=originMemo){
                // The presenter receives the current group and an edited copy carrying the new
                // memo, so fileDataGroup itself is not changed until modifySuccess.
                mPresenter.modify(fileDataGroup,fileDataGroup.copy().also {
                    it.memo=text
                })
            }else{
                toast("没有修改！")
            }
        }

        //下载
        requireView().findViewById<QMUIRoundButton>(R.id.btn_download).onClick {
                // Download uses only the id and ignores any unsaved memo edit.
                mPresenter.download(fileDataGroup.id)
        }

    }

    override fun deleteSuccess() {
        dismiss()
    }

    override fun modifySuccess(data: FileDataGroup) {
        toastDefaultSuccess()
        // Later actions use the group the presenter returned, not the one the sheet opened with.
        fileDataGroup = data

        originMemo=fileDataGroup.memo
        requireView().findViewById<AppCompatEditText>(R.id.et_remark).setText(originMemo)
        requireView().findViewById<AppCompatEditText>(R.id.et_remark).isCursorVisible=false
        // The field and baseline are reset before closing.
        dismiss()
    }
}
