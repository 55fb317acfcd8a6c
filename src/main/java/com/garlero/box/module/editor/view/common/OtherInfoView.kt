/*
 * A vertical rounded card with a header title from XML and a RecyclerView of OtherData rows drawn
 * by VerfiyAdapter from otherDataList. The add view appends a blank row to that list and refreshes
 * the adapter. The editor callbacks setData, editorState and saveState all hide the view, and
 * getData returns the list as currently held.
 */
package com.garlero.box.module.editor.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnovo.view.decoration.LinearSpacesItemDecoration
import com.garlero.box.common.bean.OtherData
import com.garlero.box.common.callback.IEditorDataCallback
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.module.editor.R
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import kotlinx.android.synthetic.main.editor_view_otherinfoview.view.*

class OtherInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(
    context, attrs, defStyleAttr
), OnEditorStateChangeCallback, IEditorDataCallback<List<OtherData>> {

    private var isEditor = false

    private var otherDataList: MutableList<OtherData> = mutableListOf()
    private val adapter: VerfiyAdapter

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.editor_view_otherinfoview, this, true)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.OtherInfoView)
        try {
            val title = typedArray.getString(R.styleable.OtherInfoView_otherinfoview_title)
            ithead_view.setTitleText(title)

            rv_info.apply {
                layoutManager = LinearLayoutManager(context)
                // context.dip(10) turns 10 dp into pixels for the decoration's third spacing
                // argument.
                addItemDecoration(LinearSpacesItemDecoration(0, 0, context.dip(10)))
            }
            otherDataList = mutableListOf()
            // The adapter gets this same list instance, which initClick later changes in place and
            // then calls notifyDataSetChanged.
            adapter = VerfiyAdapter(otherDataList)
            rv_info.adapter = adapter
            initClick()
        } finally {
            typedArray.recycle()
        }
    }

    private fun initClick() {
        additem_view.onClick {
            // Every tap adds one more row with two empty strings; nothing stops repeated blank
            // rows.
            otherDataList.add(OtherData("", ""))
            adapter.notifyDataSetChanged()
        }
    }

    // The incoming data is ignored; the only effect is hiding the view.
    override fun setData(data: List<OtherData>?) {
        visibility = View.GONE
    }


    override fun editorState() {
        visibility = View.GONE
    }

    override fun saveState() {
        visibility = View.GONE
    }

    // Returns the internal mutable list itself, blank rows included, so later additions also show
    // up through the returned reference.
    override fun getData(): List<OtherData> {
        return otherDataList
    }
}
