/*
 * Lets the user view, add and delete their own tags. On start, initNetworkData asks the presenter
 * for tag rows filtered by the logged-in user's key, and onQuerySuccess rebuilds tagList and hands
 * it to the LabelDetailView. That view reports selection changes through onChange, which updates
 * the "selected" counter and turns the delete button on or off. Adding passes a VIP check and an
 * input dialog before the presenter inserts the row. A successful delete runs the query again, so
 * the shown list and the selection are rebuilt from stored data.
 */
package com.garlero.box.module.home.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.image.ImageLoadProxy
import com.jalnovo.view.TitlebarView
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.model.interceptVIP
import com.garlero.box.common.res.base.ICallback
import com.garlero.box.common.res.dialog.EditDialogFragment
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.garlero.box.common.res.view.QMUIRoundConstraintLayout
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.toastDefaultFailure
import com.garlero.box.common.view.LabelDetailView
import com.garlero.box.funcation.dbchain.ktx.filterSelf
import com.garlero.box.funcation.dbchain.table.TagBean
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.box.module.home.R
import com.garlero.box.module.home.mvp.tagmanager.TagManagerContract
import com.garlero.box.module.home.mvp.tagmanager.TagManagerPresenter
import com.garlero.dbchain.QueriedArray
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.onClick

/*****
 * @description: 标签管理
 */
class TagManagerActivity(private val layoutId: Int = R.layout.home_activity_label_manager) :
    BaseMvpActivity<TagManagerPresenter>(), LabelDetailView.OnLabelSelectedChangedCallback,
    TagManagerContract.View {
    /**
     * Mirrors the tags shown in the label view. It is refilled on every query, appended on each
     * successful insert, and read by the duplicate-name check when adding.
     */
    private val tagList = mutableListOf<Tag>()

    /**
     * Comes from the constructor parameter, which defaults to the tag manager layout.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createPresenter(): TagManagerPresenter {
        return TagManagerPresenter()
    }

    /**
     * The label view is handed to the base class as its placeholder view. The title bar and the
     * add and delete buttons are not part of it.
     */
    override fun getLoadSirPlaceholderView(): View {
        return findViewById<LabelDetailView>(R.id.view_label_detail)
    }

    override fun initContentView() {
        super.initContentView()
        // Registering this activity as the callback routes selection changes to onChange. Delete
        // starts disabled because nothing is selected yet.
        findViewById<LabelDetailView>(R.id.view_label_detail).callback = this
        enableDelete(false)
    }

    override fun initClick() {
        super.initClick()
        //返回
        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconLeft {
            finish()
        }
        //选中标签数量
        findViewById<AppCompatTextView>(R.id.tv_number_selected).text =
            String.format(getString(com.garlero.box.common.res.R.string.common_label_number), 0)
        //删除
        findViewById<QMUIRoundConstraintLayout>(R.id.view_delete).onClick {
            // The selection is read inside the callback, that is, when the user confirms and not
            // when the dialog opens. An empty selection at that moment only shows a toast and
            // deletes nothing.
            PromptDialogFragment.getInstance(
                getString(com.garlero.box.common.res.R.string.common_label_delete),
                getString(com.garlero.box.common.res.R.string.common_prompt_label_delete),
                object : ICallback<String> {
                    override fun onCallback(data: String) {
                        if (findViewById<LabelDetailView>(R.id.view_label_detail).labelListSelected
                                .isEmpty()
                        ) {
                            toast(getString(com.garlero.box.common.res.R.string.common_prompt_label_selected_empty))
                            return
                        }
                        mPresenter.delete(findViewById<LabelDetailView>(R.id.view_label_detail).labelListSelected)
                    }
                }).show(supportFragmentManager, "dialog_label_delete")
        }
        //添加
        findViewById<QMUIRoundConstraintLayout>(R.id.view_add).onClick {
            //vip限制
            if (interceptVIP(this@TagManagerActivity))
                // When interceptVIP returns true, the click ends here and no input dialog is
                // shown.
                return@onClick

            EditDialogFragment.getInstance(
                getString(com.garlero.box.common.res.R.string.common_label_new),
                getString(com.garlero.box.common.res.R.string.common_prompt_label_input),
                object : ICallback<String> {
                    override fun onCallback(data: String) {
                        if (TextUtils.isEmpty(data)) {
                            toast(getString(com.garlero.box.common.res.R.string.common_prompt_label_input))
                        } else {
                            // The check is an exact, case-sensitive match against tagList. For
                            // example, "Work" is rejected if "Work" exists, but "work" is
                            // accepted.
                            if (tagList.any { tag -> tag.name == data }) {
                                toast(getString(com.garlero.box.common.res.R.string.common_have_label))
                                return
                            }
                            // Only the name is set. The outcome comes back through onInsertSuccess
                            // or onInsertFailure.
                            mPresenter.insert(TagTable(name = data))
                        }
                    }
                },
                resources.getInteger(R.integer.common_length_tag)
            ).show(supportFragmentManager, "dialog_label_new")
        }
    }

    /**
     * Only rows matching Login.dbchainKey are requested. The !! makes a null key throw before any
     * query is sent.
     */
    override fun initNetworkData() {
        super.initNetworkData()
        //查询标签
        mPresenter.query(
            QueriedArray(tableName = TagTable.tableName).filterSelf(
                Login.dbchainKey!!
            )
        )
    }

    override fun onChange(size: Int) {
        findViewById<AppCompatTextView>(R.id.tv_number_selected).text =
            String.format(getString(com.garlero.box.common.res.R.string.common_label_number), size)
        // The counter and the delete button follow the same count. For example, 0 selected leaves
        // delete disabled, and 2 selected enables it.
        enableDelete(size > 0)
    }

    override fun onInsertSuccess(data: TagTable) {
        // The new tag is added unselected and with an empty name if the stored name is null.
        // Adding it to tagList as well lets the duplicate check see it without a new query.
        findViewById<LabelDetailView>(R.id.view_label_detail).addLabel(
            Tag(
                false,
                name = data.name.orEmpty()
            ).also { tagList.add(it) }
        )
    }

    override fun onInsertFailure(data: TagTable) {
        toast(getString(com.garlero.box.common.res.R.string.common_structure_save_failure))
    }

    override fun onQuerySuccess(dataList: List<TagBean>) {
        // Selected labels are cleared before the rebuild. onChange then refreshes the counter and
        // the delete button from whatever selection remains.
        findViewById<LabelDetailView>(R.id.view_label_detail).deleteSelectedLabel()
        onChange(findViewById<LabelDetailView>(R.id.view_label_detail).labelListSelected.size)

        tagList.clear()
        // Each row keeps its id and name. The selection flag is left at the Tag default.
        for (t in dataList)
            tagList.add(Tag(id = t.id, name = t.name))
        findViewById<LabelDetailView>(R.id.view_label_detail).setData(tagList)
    }

    override fun onQueryFailure() {
        toastDefaultFailure()
    }

    override fun deleteSuccess() {
        toast(getString(com.garlero.box.common.res.R.string.common_operation_success))
        // Re-querying replaces the list and the selection with the data now stored.
        initNetworkData()
    }

    override fun deleteFailure() {
        toast(getString(com.garlero.box.common.res.R.string.common_operation_failure))
    }

    override fun showError(msg: String) {
        super.showError(msg)
        // After the base class handles the error, the counter is reset to 0 and delete is
        // disabled.
        onChange(0)
    }

    /**
     * 设置删除按钮
     */
    private fun enableDelete(enable: Boolean) {
        // Both branches set the enabled state, the text colour and the icon together, so the
        // button never looks active while it is disabled.
        if (enable) {
            findViewById<QMUIRoundConstraintLayout>(R.id.view_delete).isEnabled = true
            findViewById<AppCompatTextView>(R.id.tv_delete).setTextColor(
                getColor(com.garlero.box.common.R.color.common_white)
            )
            ImageLoadProxy.load(
                this,
                findViewById<AppCompatImageView>(R.id.iv_delete),
                com.garlero.box.common.R.drawable.common_ic_file_delete
            )
        } else {
            findViewById<QMUIRoundConstraintLayout>(R.id.view_delete).isEnabled = false
            findViewById<AppCompatTextView>(R.id.tv_delete).setTextColor(
                getColor(com.garlero.box.common.R.color.common_text_disable)
            )
            ImageLoadProxy.load(
                this,
                findViewById<AppCompatImageView>(R.id.iv_delete),
                com.garlero.box.common.R.drawable.common_ic_file_delete_disable
            )
        }
    }
}
