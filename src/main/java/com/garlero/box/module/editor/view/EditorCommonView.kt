/*
 * A composite editor section that stacks four child views (other info, file items, labels, remark)
 * with a recycle button and a date row, and switches them all between editing and display
 * together. Both states pass through the same callback list, and the view itself only toggles the
 * recycle button and date row. The multi-argument setData pushes lists and dates into the
 * children. getData reads them back into one EditorCommonBean. The starting state comes from an
 * XML attribute read once in init.
 */
package com.garlero.box.module.editor.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.garlero.box.common.bean.EditorCommonBean
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.OtherData
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.callback.IEditorDataCallback
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.common.storage.Login
import com.garlero.box.common.view.LabelManagerView
import com.garlero.box.funcation.dbchain.ktx.system.formatToDate
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.view.common.FileItemView
import com.garlero.box.module.editor.view.common.OtherInfoView
import com.garlero.box.module.editor.view.common.RemarkView
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.editor_view_editorcommonview.view.*

/**
 * 编辑器通用界面
 */
class EditorCommonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr), OnEditorStateChangeCallback,
    IEditorDataCallback<EditorCommonBean> {

    // Holds the children that receive every editorState and saveState call. It is filled once in
    // init and never changed afterwards.
    private val editorStateChangeCallbackList = mutableListOf<OnEditorStateChangeCallback>()

    // This is the bean that getData returns. It is set by the one-argument setData, or created by
    // getData when it is absent, and then updated in place on each getData call.
    private var editorCommonBean: EditorCommonBean? = null

    private var otherDataList: List<OtherData>? = null

    private var editorFileItemBeanList: List<FileData>? = null

    private var tagList: List<Tag>? = null

    private var remark: String? = null

    // The initial value requires Login.dbchainKey to be non-null when the view is built, otherwise
    // the !! throws during construction. A new value reaches the file section only on the next
    // multi-argument setData call.
    var aesKey: String = Login.dbchainKey!!.privateKey32
        set(value) {
            field = value
        }

    init {
        orientation = VERTICAL

        LayoutInflater.from(context)
            .inflate(R.layout.editor_view_editorcommonview, this, true)

        // Each cast requires the inflated layout to contain that id with that view type, or
        // construction fails.
        editorStateChangeCallbackList.add(findViewById(R.id.view_other) as OtherInfoView)
        editorStateChangeCallbackList.add(findViewById(R.id.view_fileitem) as FileItemView)
        editorStateChangeCallbackList.add(findViewById(R.id.view_labelmanager) as LabelManagerView)
        editorStateChangeCallbackList.add(findViewById(R.id.view_remark) as RemarkView)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditorCommonView)

        try {
            // The attribute defaults to false, so a view declared without it starts in the display
            // state with the recycle button and dates visible.
            val isEditor = typedArray.getBoolean(R.styleable.EditorCommonView_editorcommonview_editor, false)
            if (isEditor) editorState() else saveState()
        } finally {
            typedArray.recycle()
        }
    }

    override fun editorState() {
        for (callback in editorStateChangeCallbackList) {
            callback.editorState()
        }
        itv_recycle.visibility = GONE
        ll_time.visibility = GONE
    }

    override fun saveState() {
        for (callback in editorStateChangeCallbackList) {
            callback.saveState()
        }
        itv_recycle.visibility = VISIBLE
        ll_time.visibility = VISIBLE
    }

    fun setOnRecyclerClick(block: () -> Unit) {
        itv_recycle.onClick { block.invoke() }
    }

    // This only stores the bean and does not refresh any child view. The overload below fills the
    // children.
    override fun setData(data: EditorCommonBean?) {
        editorCommonBean = data
    }

    fun setData(otherDataList: List<OtherData>?, fileDataList: List<FileData>?,
                tagList: List<Tag>?, remark: String?, createDateStr: String? = null, originDateStr: String? = null) {
        view_other.setData(otherDataList)
        // The key is assigned before the list is handed over, so the file section already has it
        // when it receives the list.
        view_fileitem.aesKey = this.aesKey
        view_fileitem.setData(fileDataList)
        view_labelmanager.setData(tagList)
        view_remark.setData(remark)

        // Fall back to the creation date when no original date is given
        val originDate = if (TextUtils.isEmpty(originDateStr)) createDateStr else originDateStr
        tv_create_time.text = String.format(context.getString(com.garlero.box.common.res.R.string.common_date_create), originDate?.formatToDate() ?: "未知")
        tv_modify_time.text = String.format(context.getString(com.garlero.box.common.res.R.string.common_date_modify), createDateStr?.formatToDate() ?: "未知")
    }

    override fun getData(): EditorCommonBean {
        // Creates an empty bean if none was set, so the result is never null.
        if (editorCommonBean == null) editorCommonBean = EditorCommonBean()

        editorCommonBean?.apply {
            // Each child value is cached in this view's field and then copied into the bean as a
            // new mutable list. A null from a child leaves the bean's field null.
            this@EditorCommonView.otherDataList = view_other.getData()
            this.otherDataList = this@EditorCommonView.otherDataList?.toMutableList()

            editorFileItemBeanList = view_fileitem.getData()
            fileDataList = editorFileItemBeanList?.toMutableList()

            this@EditorCommonView.tagList = view_labelmanager.getData()
            this.tagList = this@EditorCommonView.tagList?.toMutableList()

            this@EditorCommonView.remark = view_remark.getData()
            this.remark = this@EditorCommonView.remark
        }

        return editorCommonBean!!
    }

    fun setRecyclerVisible(visible: Int) {
        itv_recycle.visibility = visible
    }
}
