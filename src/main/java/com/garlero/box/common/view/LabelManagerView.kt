/*
 * A rounded linear layout that shows a wrapping list of Tag labels and lets the user replace them
 * through a bottom sheet. The init block inflates the layout, sets the header title from XML
 * attributes and binds a LabelAdapter over labelList, which setData, the sheet callback and
 * getData all share. editorState and saveState show or hide the add control and set isEditor,
 * which setData reads to decide whether an empty list hides the whole view.
 */
package com.garlero.box.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.common.R
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.callback.IEditorDataCallback
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.common.fragment.LabelBottomSheetFragment
import com.garlero.box.common.fragment.OnLabelSelectedCallback
import com.garlero.box.common.res.adapter.LabelAdapter
import com.garlero.box.common.res.view.ItemViewHeadView
import com.garlero.box.common.res.view.LableEditorView
import com.garlero.box.common.util.TKeybord
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class LabelManagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(context, attrs, defStyleAttr),OnEditorStateChangeCallback,IEditorDataCallback<List<Tag>>{


    /**
     * Set by editorState and cleared by saveState; while true, setData keeps the view visible even
     * when there are no labels.
     */
    private var isEditor = false
    /**
     * The adapter holds this same instance, so it is only cleared and refilled in place and never
     * reassigned.
     */
    private val labelList: MutableList<Tag> = ArrayList()
    private lateinit var adapter: LabelAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.common_view_labelmanagerview, this, true)
        val typedArray = context.obtainStyledAttributes(
            attrs, com.garlero.box.common.res.R.styleable.LabelManagerView
        )
        // The try/finally recycles the TypedArray even if a view lookup or setup step throws.
        try {
            val title = typedArray.getString(com.garlero.box.common.res.R.styleable.LabelManagerView_labelmanagerview_title)
            val ithead = findViewById<ItemViewHeadView>(R.id.ithead_view)
            ithead.setTitleText(title)
            val rvLabel = findViewById<RecyclerView>(R.id.rv_label)
            adapter = LabelAdapter(labelList)
            rvLabel.adapter = adapter
            val fm = FlexboxLayoutManager(context)
            fm.flexDirection = FlexDirection.ROW
            fm.flexWrap = FlexWrap.WRAP
            fm.justifyContent = JustifyContent.FLEX_START
            fm.alignItems = AlignItems.STRETCH
            rvLabel.layoutManager = fm
            val out = findViewById<LableEditorView>(R.id.le_go_manager_Lable)
            // Only an AppCompatActivity context can host the bottom sheet; with any other context
            // the click does nothing.
            out.onClick {
                if(context is AppCompatActivity) {
                    TKeybord.closeKeybord(context)
                    // The sheet receives the current labels as a JSON string, so it opens on what
                    // is shown now.
                    val labelBottomSheetFragment = LabelBottomSheetFragment.getInstance(
                        JsonParseProxy.toJsonString(labelList)
                    )
                    labelBottomSheetFragment.setOnLabelSelectedCallback(object : OnLabelSelectedCallback{
                        override fun onComplete(data: List<Tag>) {
                            // The selection replaces the list wholesale rather than merging, then
                            // the adapter redraws everything.
                            labelList.clear()
                            labelList.addAll(data)
                            adapter.notifyDataSetChanged()
                        }
                    })
                    labelBottomSheetFragment.show(context.supportFragmentManager,"bottomFragmentDialog_label")
                }
            }
        } finally {
            typedArray.recycle()
        }
    }

    override fun setData(data: List<Tag>?) {
        labelList.clear()
        data?.let{
            labelList.addAll(it)
        }
        adapter.notifyDataSetChanged()
        // Example: with null or empty data and not in edit mode the view is GONE; the same empty
        // list in edit mode stays VISIBLE.
        visibility = if(labelList.isEmpty() && !isEditor){
            GONE
        }else{
            VISIBLE
        }
    }

    private fun setAddVisible(visible: Boolean) {
        val out = findViewById<LableEditorView>(R.id.le_go_manager_Lable)
        out.visibility = if (visible) {
            VISIBLE
        } else {
            GONE
        }
    }

    override fun editorState() {
        isEditor = true
        setAddVisible(true)
        // Forced visible because setData may have hidden the view while the list was empty.
        visibility = VISIBLE
    }

    override fun saveState() {
        isEditor = false
        // Leaves the view's own visibility unchanged; it only collapses on the next setData with
        // an empty list.
        setAddVisible(false)
    }

    override fun getData(): List<Tag> {
        return labelList
    }
}
