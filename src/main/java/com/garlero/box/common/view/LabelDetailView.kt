/*
 * Lists tags in alphabetical groups, keyed by the first letter of the spelling CharacterParserUtil
 * gives for each name, with a side letter bar that jumps to a group. It also keeps a separate list
 * of selected tags. Loading or adding tags runs sort, then adapterData, then initSidebarData:
 * grouping relies on the sorted order, and the side bar is built from the groups. Selection
 * changes come back from LabelGroupListAdapter through OnSelectedChangeListener, update
 * labelListSelected and are passed on to callback with the new count. labelListSelected survives
 * reloads and is matched to the new tags by name.
 */
package com.garlero.box.common.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnovo.base.kts.view.setTextFromKtx
import com.jalnovo.view.SideBar
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.jalnovo.view.util.CharacterParserUtil
import com.garlero.box.common.R
import com.garlero.box.common.adapter.LabelGroupListAdapter
import com.garlero.box.common.adapter.OnSelectedChangeListener
import com.garlero.box.common.bean.LabelGroup
import com.garlero.box.common.bean.Tag
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import java.text.Collator
import java.util.Locale

class LabelDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val labelList = mutableListOf<Tag>() //标签列表
    /**
     * Public and mutable, so callers may change it directly; direct changes fire no callback.
     */
    val labelListSelected = mutableListOf<Tag>() // 已选标签列表

    /**
     * The adapter is given this same list, so adapterData refills it in place and then notifies
     * the adapter.
     */
    private val labelGroupList = mutableListOf<LabelGroup>() //已分组列表
    /**
     * Rebuilt from labelGroupList by initSidebarData and searched on each side bar touch.
     */
    private val sideBarLetters = arrayListOf<String>()  // 侧边栏

    private var linearLayoutManger: LinearLayoutManager? = null

    /**
     * Every method has an empty default; onChange gets the selected count after each add or
     * remove.
     */
    interface OnLabelSelectedChangedCallback {
        fun onChange(selectedCount: Int) {}
        fun onAdd(tag: Tag) {}
        fun onRemove(tag: Tag) {}
    }

    private var labelGroupListAdapter: LabelGroupListAdapter? = null

    var callback: OnLabelSelectedChangedCallback? = null

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.commoncode_view_labeldetailview, this, true)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_list)
        linearLayoutManger = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManger
        recyclerView.addItemDecoration(
            LinearSpacesItemDecoration3(
                0, 0, context.dip(16), 0, context.dip(50)
            )
        )
        labelGroupListAdapter =
            LabelGroupListAdapter(labelGroupList, object : OnSelectedChangeListener {
                // Each add fires onChange with the new size before onAdd.
                override fun onAdd(tag: Tag) {
                    labelListSelected.add(tag)
                    callback?.apply {
                        onChange(labelListSelected.size)
                        onAdd(tag)
                    }

                }

                override fun onRemove(tag: Tag) {
                    // remove matches by Tag equality. When nothing equal is found, every selected
                    // tag with the same name is dropped instead. TextUtils.equals also treats two
                    // null names as equal.
                    if (!labelListSelected.remove(tag)) {
                        //若移除失败，则根据名字找出解绑
                        val removeList = mutableListOf<Tag>()
                        labelListSelected.forEach {
                            if (TextUtils.equals(tag.name, it.name))
                                removeList.add(it)
                        }
                        labelListSelected.removeAll(removeList)
                    }
                    // The callback fires whether or not anything was removed.
                    callback?.apply {
                        onChange(labelListSelected.size)
                        onRemove(tag)
                    }
                }
            })
        recyclerView.adapter = labelGroupListAdapter
        // initClick needs the inflated layout, which already holds the side bar views.
        initClick()

    }

    /**
     * For each selected tag, every new tag with the same name is marked selected and its id is
     * copied back into the selected tag. This keeps selections across a reload with fresh Tag
     * objects; with duplicate names, the last match's id wins.
     */
    fun setData(dataList: List<Tag>) {
        labelListSelected.forEach { t0 ->
            dataList.forEach { t1 ->
                if (t0.name == t1.name) {
                    t1.isSelected = true
                    t0.id = t1.id
                }
            }
        }
        labelList.clear()
        labelList.addAll(dataList)
        sort()
        adapterData()
        initSidebarData()
    }

    /**
     * 删除已选择的标签
     */
    fun deleteSelectedLabel() {
        // Only labelList and the selection change here. Groups, side bar and adapter are rebuilt
        // only by the next setData or addLabel, and no callback fires.
        labelList.removeAll(labelListSelected)
        labelListSelected.clear()
    }

    /**
     * 新增或编辑标签
     */
    fun addLabel(tag: Tag) {
        // There is no duplicate check, so a tag already present is listed again.
        labelList.add(tag)
        if (tag.isSelected)
            labelListSelected.add(tag)
        sort()
        adapterData()
        initSidebarData()
    }

    /**
     * Records a selection without a callback, an isSelected change or a refresh.
     */
    fun addSelectedLabel(tag: Tag) {
        labelListSelected.add(tag)
    }

    fun removeSelectedLabel(tag: Tag) {
        // The callback fires even if tag was not in the list.
        labelListSelected.remove(tag)
        callback?.apply {
            onChange(labelListSelected.size)
            onRemove(tag)
        }
        // Only the first tag with a matching name is cleared and the adapter refreshed. The return
        // leaves the whole method, and if no tag matches, nothing is refreshed.
        labelList.forEach {
            if (it.name == tag.name) {
                it.isSelected = false
                labelGroupListAdapter?.notifyDataSetChanged()
                return
            }
        }
    }

    /**
     * Public and already called once from init, so calling it again replaces the side bar
     * listener.
     */
    fun initClick() {
        findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String?) {
                (findViewById<QMUIRoundFrameLayout>(R.id.ll_selected_letter)).visibility = View.VISIBLE
                (findViewById<AppCompatTextView>(R.id.tv_selected_letter)).setTextFromKtx(s)

                //该字母首次出现的位置
                val position = sideBarLetters.indexOf(s)
                // sideBarLetters holds group titles in group order, so this index is the group's index in
                // labelGroupList.
                linearLayoutManger?.scrollToPositionWithOffset(position, 0)
            }

            // Hides the letter overlay when the finger lifts.
            override fun onTouchUp() {
                findViewById<QMUIRoundFrameLayout>(R.id.ll_selected_letter).visibility = View.GONE
            }
        })
    }

    private fun initSidebarData() {
        sideBarLetters.clear()
        labelGroupList.forEach {
            sideBarLetters.add(it.title)
        }
        // The side bar shows only letters that have groups, in group order, with "#" first when
        // present.
        findViewById<SideBar>(R.id.sideBar).setLettrs(sideBarLetters.toTypedArray())
    }

    /**
     * 根据首字母包装数组
     */
    private fun adapterData() {
        // Builds the groups in one pass over the sorted labelList. A letter tag joins the last
        // group if the titles match, otherwise it opens a new group at the end. Tags whose
        // spelling does not start with a letter all go into one "#" group kept at index 0.
        // Example: spellings apple, avocado, banana give A[apple, avocado] and B[banana]; a later
        // tag spelled "2go" adds "#" in front. Same-letter tags that are not adjacent would form a
        // second group with the same title.
        labelGroupList.clear()
        labelList.forEach { tag ->
            val selling = CharacterParserUtil.getInstance().getSelling(tag.name)
            val title: String = selling.substring(0, 1).uppercase(Locale.ROOT)
            if (labelGroupList.isNotEmpty()) {
                if (!CharacterParserUtil.startWithLetter(selling)) {
                    val otherGroup = labelGroupList.firstOrNull { it.title == "#" }
                    if (otherGroup != null) {
                        otherGroup.tagList.add(tag)
                    } else {
                        labelGroupList.add(0, LabelGroup("#", arrayListOf(tag)))
                    }
                    return@forEach
                }
                val labelGroup = labelGroupList[labelGroupList.lastIndex]
                if (title == labelGroup.title) {
                    labelGroup.tagList.add(tag)
                } else {
                    val list = LabelGroup(title, arrayListOf(tag))
                    labelGroupList.add(list)
                }
            } else {
                // When the list is empty, adding at the end equals adding at index 0, so "#" still
                // ends up first.
                if (!CharacterParserUtil.startWithLetter(selling)) {
                    val list = LabelGroup("#", arrayListOf(tag))
                    labelGroupList.add(list)
                } else {
                    val list = LabelGroup(title, arrayListOf(tag))
                    labelGroupList.add(list)
                }
            }
        }
        // One full refresh after all groups are rebuilt.
        labelGroupListAdapter?.notifyDataSetChanged()
    }

    private fun sort() {
        // Orders tags by the Collator's comparison of their spellings under Locale.CHINA, folding
        // the result to -1, 0 or 1. Ties keep their input order, since sortWith is stable.
        labelList.sortWith { first, second ->
            val instance = Collator.getInstance(Locale.CHINA)
            val firstSpelling = CharacterParserUtil.getInstance().getSelling(first.name)
            val secondSpelling = CharacterParserUtil.getInstance().getSelling(second.name)
            if (instance.compare(firstSpelling, secondSpelling) < 0) {
                -1
            } else if (instance.compare(firstSpelling, secondSpelling) > 0) {
                1
            } else {
                0
            }
        }
    }

}
