/*
 * Remark section of the editor: a rounded vertical layout with a header and one text field. It
 * switches between editing and saved modes through OnEditorStateChangeCallback, and is filled and
 * read through IEditorDataCallback. editorState and saveState enable or disable the field and
 * change the header title. saveState and setData also decide whether the whole section is shown.
 */
package com.garlero.box.module.editor.view.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.garlero.box.common.callback.IEditorDataCallback
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.common.res.view.ItemViewHeadView
import com.garlero.box.module.editor.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import kotlinx.android.synthetic.main.editor_view_remarkview.view.*

class RemarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(context, attrs, defStyleAttr),
    OnEditorStateChangeCallback, IEditorDataCallback<String> {

    // True between editorState and saveState, which lets setData keep an empty section visible
    // while editing.
    private var isEditor: Boolean = false
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.editor_view_remarkview, this, true)
    }

    private fun setEtEnable(isEnable: Boolean) {
        et_remark.isEnabled = isEnable
    }

    override fun editorState() {
        this.isEditor = true
        setEtEnable(true)
        (ithead_view as ItemViewHeadView).setTitleText(context.getString(com.garlero.box.common.res.R.string.common_add_remark))
    }

    override fun saveState() {
        this.isEditor = false
        setEtEnable(false)
        (ithead_view as ItemViewHeadView).setTitleText(context.getString(com.garlero.box.common.res.R.string.common_remark_2))
        val s = et_remark.text.toString()
        // isEditor was cleared just above, so the section hides exactly when the trimmed text is
        // blank, for example three spaces.
        visibility = if (TextUtils.isEmpty(s.trim()) && !isEditor) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun setData(data: String?) {
        et_remark.setText(data)
        // Unlike saveState, this checks the untrimmed value: null or empty data hides the section
        // when not editing, but "  " stays visible.
        visibility = if (TextUtils.isEmpty(data) && !isEditor) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override fun getData(): String {
        // Trimmed, so leading and trailing spaces never reach the caller.
        return et_remark.text.toString().trim()
    }
}
