/*
 * Shows a bottom sheet for picking tags: the query result fills a LabelDetailView, and each
 * selected tag is mirrored as a closable LabelView chip in a flexbox. Selection changes flow both
 * ways. The detail view reports adds and removes through onAdd and onRemove, and a chip's close
 * button asks the detail view to remove its tag, which then calls back into onRemove. New tags
 * come from an edit dialog, go through the presenter's checkInsert and insert, and return via
 * insertSuccess. Save dismisses the sheet and hands the detail view's selected list to the
 * callback.
 */
package com.garlero.box.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.jalnovo.base.base.mvp.BaseMvpBottomFragment
import com.garlero.box.common.R
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.mvp.tag.TagContract
import com.garlero.box.common.mvp.tag.TagPresenter
import com.garlero.box.common.res.view.LabelAddButtonView
import com.garlero.box.common.res.view.LabelEditView
import com.garlero.box.common.res.view.LabelView
import com.garlero.box.common.view.LabelDetailView
import com.garlero.box.funcation.dbchain.table.TagBean
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * The public no-argument constructor lets the framework recreate the fragment, and everything it
 * needs is read from arguments.
 */
class LabelBottomSheetFragment() : BaseMvpBottomFragment<TagPresenter>(), TagContract.View,
    LabelDetailView.OnLabelSelectedChangedCallback {

    /**
     * Holds the last query result as Tag copies with only id and name filled. It is passed to
     * checkInsert together with each new name.
     */
    private val tagList: MutableList<Tag> = mutableListOf()
    var callback: OnLabelSelectedCallback? = null

    /**
     * Stores the preselected tags as JSON in arguments, so they survive recreation through the
     * no-argument constructor; use getInstance to reach it.
     */
    private constructor(selectedLabelJson: String?) : this() {
        arguments = Bundle().also {
            it.putString("label_selected_list", selectedLabelJson)
        }
    }

    override fun getLoadSirPlaceholderView(): View? {
        return requireView().findViewById(R.id.view_label_detail)
    }

    fun setOnLabelSelectedCallback(callback: OnLabelSelectedCallback) {
        this.callback = callback
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_lable

    /**
     * Preselected tags from the JSON are flagged as selected and added both as chips and to the
     * detail view. A null or empty list adds nothing, so the sheet starts with no selection.
     */
    override fun initView(view: View) {
        super.initView(view)

        requireView().findViewById<LabelDetailView>(R.id.view_label_detail).callback = this

        arguments?.let {
            it.getString("label_selected_list")?.let { json ->
                val labelList: List<Tag>? = Gson().fromJson<List<Tag>>(json, object : TypeToken<List<Tag>>() {}.type)
                labelList?.let {
                    if (it.isNotEmpty()) {
                        for (i in it) {
                            i.isSelected = true
                            addSelectedLabelView(i)
                            requireView().findViewById<LabelDetailView>(R.id.view_label_detail).addSelectedLabel(i)
                        }
                    }
                }
            }
        }
    }

    override fun initNetworkData() {
        super.initNetworkData()
        mPresenter.query()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelDialog()
    }

    override fun createPresenter(): TagPresenter = TagPresenter()

    /**
     * Reached after mPresenter.query() from initNetworkData; it closes the loading dialog before
     * the list is filled.
     */
    override fun onQuerySuccess(dataList: List<TagBean>) {
        cancelDialog()
        initData(dataList)
    }

    /**
     * The new tag is built from the name alone and is added both to the detail view and as a chip,
     * so a freshly created tag starts out selected.
     */
    override fun insertSuccess(name: String) {
        val tag = Tag(name = name)
        requireView().findViewById<LabelDetailView>(R.id.view_label_detail)?.addSelectedLabel(tag)
        addSelectedLabelView(tag)
    }

    /**
     * Rebuilds tagList from scratch on each query, so repeated results replace earlier ones
     * instead of adding duplicates.
     */
    private fun initData(dataList: List<TagBean>) {
        tagList.clear()

        dataList.forEach {
            tagList.add(
                Tag(
                    id = it.id,
                    name = it.name
                )
            )
        }

        requireView().findViewById<LabelDetailView>(R.id.view_label_detail).setData(tagList)
    }

    override fun initClick(view: View) {
        super.initClick(view)

        val btnAdd = requireView().findViewById<LabelAddButtonView>(R.id.btn_add)
        btnAdd.onClick {
            showEditDialog()
        }

        val tvSave = requireView().findViewById<AppCompatTextView>(R.id.tv_save)
        tvSave.onClick {
            dismiss()
            callback?.onComplete(requireView().findViewById<LabelDetailView>(R.id.view_label_detail).labelListSelected)
        }
    }

    override fun onAdd(tag: Tag) {
        addSelectedLabelView(tag)
    }

    override fun onRemove(tag: Tag) {
        removeSelectedLabelView(tag)
    }

    /**
     * The close button does not remove the chip itself. It asks the detail view to drop the tag,
     * and the chip is removed when that comes back through onRemove.
     */
    private fun addSelectedLabelView(tag: Tag) {
        val labelView = LabelView(mActivity).also {
            it.setSelecteForLabel(true)
            it.setVisibleClose(true)
            it.setName(tag.name)
            it.tag = tag
            it.setOnCloseClick {
                requireView().findViewById<LabelDetailView>(R.id.view_label_detail).removeSelectedLabel(tag)
            }
        }

        addViewForFlexboxLayout(labelView)
    }

    /**
     * If the flexbox has no children, the index is -1, and ViewGroup.addView treats -1 as
     * appending at the end.
     */
    private fun addViewForFlexboxLayout(view: View) {
        // Insert before the last child of the flexbox
        requireView().findViewById<FlexboxLayout>(R.id.flexbox_layout).also {
            it.addView(
                view,
                it.childCount - 1
            )
        }

        // Margins are set after addView because the layout params only become
        // FlexboxLayout.LayoutParams once the view is inside the flexbox. The result is 10dp on
        // the top and end of each chip.
        val layoutParams = view.layoutParams
        if (layoutParams is FlexboxLayout.LayoutParams) {
            layoutParams.setMargins(
                0,
                mActivity.dip(10),
                mActivity.dip(10),
                0
            )
        }
    }

    /**
     * Matches by name, not by identity, because the Tag reported by the detail view may be a
     * different object from the one stored on the chip. Only the first match is removed, and the
     * break also stops the loop from using indices that shifted after the removal.
     */
    private fun removeSelectedLabelView(removeLabel: Tag) {
        val count = requireView().findViewById<FlexboxLayout>(R.id.flexbox_layout).childCount
        for (i in 0 until count) {
            val childAt = requireView().findViewById<FlexboxLayout>(R.id.flexbox_layout).getChildAt(i)
            if ((childAt is LabelView || childAt is LabelEditView) && childAt.tag != null && childAt.tag is Tag) {
                val tag = childAt.tag as Tag
                if (removeLabel.name == tag.name) {
                    requireView().findViewById<FlexboxLayout>(R.id.flexbox_layout).removeView(childAt)
                    break
                }
            }
        }
    }

    /**
     * The dialog gets 36dp horizontal padding and full width. It cannot be cancelled, so it closes
     * only through decline, or through confirm when checkInsert accepts the name. If checkInsert
     * rejects it, the dialog stays open.
     */
    private fun showEditDialog() {
        val frameLayout = LayoutInflater.from(activity).inflate(
            R.layout.common_dialog_edit_2,
            null
        )
        val dialog = QMUIDialog(activity)

        dialog.window!!.let {
            it.decorView.setPadding(
                QMUIDisplayHelper.dp2px(
                    activity,
                    36
                ), 0,
                QMUIDisplayHelper.dp2px(
                    activity,
                    36
                ), 0
            )
            it.attributes = it.attributes.also { lp ->
                lp.width = WindowManager.LayoutParams.MATCH_PARENT
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }

        val tvTitle = frameLayout.findViewById<TextView>(R.id.tv_title)
        val etContent = frameLayout.findViewById<EditText>(R.id.et_content)

        tvTitle.text = getString(com.garlero.box.common.res.R.string.common_label_new)
        etContent.hint = getString(com.garlero.box.common.res.R.string.common_prompt_label_input)

        frameLayout.findViewById<View>(R.id.tv_decline).setOnClickListener {
            dialog.dismiss()
        }

        frameLayout.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            val labelName = etContent.text.toString()

            if (mPresenter.checkInsert(labelName, tagList)) {
                dialog.dismiss()
                mPresenter.insert(labelName)
            }
        }

        dialog.setCancelable(false)
        dialog.setContentView(frameLayout)
        dialog.show()
    }

    companion object {
        fun getInstance(selectedLabelJson: String? = null) =
            LabelBottomSheetFragment(selectedLabelJson)
    }
}
