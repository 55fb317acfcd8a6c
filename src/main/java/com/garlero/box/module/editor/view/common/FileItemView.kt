/*
 * Shows a titled list of attached files: a header, a RecyclerView driven by FileItemAdapter, and
 * an AddItemView that opens a file selection sheet. The view and the adapter share one mutable
 * list, so files added from the sheet, set through setData or deleted through the adapter all land
 * in the same place. editorState and saveState toggle the add button and forward to the adapter.
 * Tapping a row opens a local copy directly, or else fetches the file on a coroutine tied to
 * viewJob.
 */
package com.garlero.box.module.editor.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.view.decoration.LinearSpacesItemDecoration
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.callback.IEditorDataCallback
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.common.fragment.FileSelectSheetFragment
import com.garlero.box.common.persenter.FilePresenter
import com.garlero.box.common.res.view.ItemViewHeadView
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.TKeybord
import com.garlero.box.common.util.openSystemActivityForFileType
import com.garlero.box.module.editor.R
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class FileItemView : QMUIRoundLinearLayout,
    OnEditorStateChangeCallback,IEditorDataCallback<List<FileData>>{
    /**
     * Only read by setData, where it keeps an empty list visible while editing.
     */
    private var isEditor: Boolean = false
    private var fileList: MutableList<FileData> = mutableListOf()
    /**
     * Parent of every row-open coroutine; as a SupervisorJob, one failed fetch does not cancel the
     * others, and cancelling only its children on detach keeps it usable if the view is attached
     * again.
     */
    private val viewJob = SupervisorJob()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.editor_view_fileitemview, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.FileItemView).run {
            try {
                //设置标题
                val title: String? = getString(R.styleable.FileItemView_fileitemview_title)
                val itemViewHeadView: ItemViewHeadView = findViewById(R.id.ithead_view)
                itemViewHeadView.setTitleText(title)

                //设置内容
                val rvInfo: RecyclerView = findViewById(R.id.rv_info)
                // This same list instance is handed to the adapter next; later code mutates it in
                // place rather than reassigning it, so both sides keep seeing the same data.
                fileList = mutableListOf()
                rvInfo.layoutManager = LinearLayoutManager(context)
                val spacing: LinearSpacesItemDecoration =
                    LinearSpacesItemDecoration(
                        space = context.dip(10)
                    )
                rvInfo.addItemDecoration(spacing)
                adapter =
                    FileItemAdapter(
                        fileList
                    )
                rvInfo.adapter = adapter
                // Must run after adapter is assigned, because initClick registers the adapter's
                // item click listener.
                initClick()
            } finally {
                recycle()
            }
        }
    }


    /**
     * Evaluated during construction, before the constructor body runs, so Login.dbchainKey must
     * already be set or the !! throws.
     */
    var aesKey: String = Login.dbchainKey!!.privateKey32


    private lateinit var adapter: FileItemAdapter


    private fun initClick() {
        findViewById<AddItemView>(R.id.additem_view).onClick {
            //展开
            val hostContext = context
            // Only a FragmentActivity host can show the sheet; with any other context the tap does
            // nothing.
            when (hostContext) {
                is FragmentActivity -> {
                    //关闭键盘
                    TKeybord.closeKeybord(hostContext)
                    val fileSelectSheetFragment: FileSelectSheetFragment =
                        FileSelectSheetFragment.getInstance(object :
                            FileSelectSheetFragment.OnSelectClickListener {
                            override fun onSelectedCallback(dataList: List<FileData>) {
                                //添加到列表中
                                fileList.addAll(dataList)
                                adapter.notifyDataSetChanged()
                            }

                            override fun onSelectedCancelCallback() {

                            }
                        })
                    fileSelectSheetFragment.show(
                        hostContext.supportFragmentManager,
                        "dialog_file_select"
                    )
                }
            }
        }
        adapter.setOnItemClickListener { _, view, position ->
            val currentTimeMillis = System.currentTimeMillis()
            // Debounces taps per row view over 200 ms: with a stored stamp of 1000, a tap at 1150
            // (gap 150) is ignored and one at 1250 (gap 250) is handled and stores 1250. A view
            // with no stamp counts as 0.
            if (currentTimeMillis - (view.getTag(com.jalnovo.base.R.id.qmui_click_timestamp) as? Long
                    ?: 0L) > 200L
            ) {
                view.setTag(com.jalnovo.base.R.id.qmui_click_timestamp, currentTimeMillis)
                val data = fileList[position]
                val filePath = data.absolutePath
                //列表内有缓存文件，优先
                if (filePath != null) {
                    val cachedFile = File(filePath)
                    if (cachedFile.exists()) {
                        context?.let {
                            it.openSystemActivityForFileType(cachedFile)
                        }
                        return@setOnItemClickListener
                    }
                }
                // Runs on the main thread under viewJob so detaching the view cancels it; only the
                // getFile call moves to the IO dispatcher.
                GlobalScope.launch(Dispatchers.Main + viewJob) {
                    val file = withContext(Dispatchers.IO) {
                        FilePresenter.getFile(
                            context = BaseApplication.context,
                            name = data.nameBase,
                            cid = data.cid?:"",
                            dbChainKey = Login.dbchainKey!!,
                            aesKey = aesKey
                        )
                    }
                    // checkPath receives two callbacks: one that refreshes the list and one that
                    // opens a given path with the system app for its file type.
                    FilePresenter.checkPath(file, {
                        adapter.notifyDataSetChanged()
                    }) { path ->
                        context?.let {
                            it.openSystemActivityForFileType(File(path))
                        }
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        viewJob.cancelChildren()
        super.onDetachedFromWindow()
    }

    fun setTitle(str: String) {
        val itemViewHeadView: ItemViewHeadView = findViewById(R.id.ithead_view)
        itemViewHeadView.setTitleText(str)
    }

    /**
     * Clears and refills the shared list instead of replacing it so the adapter keeps the same
     * reference. The view hides itself only when the list ends up empty outside edit mode: null
     * data while saving gives GONE, the same while editing stays VISIBLE.
     */
    override fun setData(data: List<FileData>?) {
        fileList.clear()
        if (data != null) {
            fileList.addAll(data)
        }
        adapter.notifyDataSetChanged()
        visibility = if (fileList.isEmpty() && !isEditor) View.GONE else View.VISIBLE
    }

    override fun getData(): List<FileData> {
        // Returns the live list, not a copy, so it reflects later adds and deletes.
        return fileList
    }

    override fun editorState() {
        isEditor = true
        adapter.editorState()
        val additemView: AddItemView = findViewById(R.id.additem_view)
        additemView.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    override fun saveState() {
        isEditor = false
        adapter.saveState()
        val additemView: AddItemView = findViewById(R.id.additem_view)
        additemView.visibility = View.GONE
    }

}
