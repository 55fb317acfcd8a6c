/*
 * Search screen that filters a local list of storage entities by the typed text and keeps a
 * history of search terms. Each text change in et_search filters dataList by name, then by label
 * names, puts the matches into resultAdapter and switches to the result state; clearing the text
 * returns to the idle state. Clicking a result adds the current term to searceList, which is read
 * from Config when the activity is built and written back as JSON in onDestroy. isResultState
 * decides whether cancel returns to idle or closes the screen.
 */
package com.garlero.box.module.home.ui.activity

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.base.mvp.demo.DemoPresenter
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.garlero.box.common.adapter.CommonStoreageListMultipleAdapterItemClickListener
import com.garlero.box.common.adapter.StoreageListMultipleAdapter
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.demo.DemoData
import com.garlero.box.common.storage.Config
import com.garlero.box.common.util.FixSizeLinkedList
import com.garlero.box.module.home.R
import com.garlero.box.module.home.adapter.SearchRecordAdapter
import com.garlero.network.util.logI
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.home_activity_search.*

class SearchActivity(private val layoutId:Int = R.layout.home_activity_search) : BaseMvpActivity<DemoPresenter>(), ISearchState {

    private val dataList = DemoData.getStorageEntityList()

    private val resultAdapter = StoreageListMultipleAdapter(arrayListOf())
    // Built once at construction: an empty stored string gives an empty list made with 10;
    // otherwise the JSON array of strings is parsed and each term is added in stored order.
    private val searceList: FixSizeLinkedList<String> = run {
        val searchRecordStr = Config.getSearchRecord("")
        if (TextUtils.isEmpty(searchRecordStr)) {
            FixSizeLinkedList(10)
        } else {
            val searchRecordList =
                JsonParseProxy.toList(searchRecordStr, String::class.java)
            FixSizeLinkedList<String>(10).apply {
                searchRecordList.forEach { this.add(it) }
            }
        }
    }
    // Assigned in initSearchRecord, which must run before any onIdleSate call because onIdleSate
    // notifies this adapter.
    private lateinit var searchRecordAdapter: SearchRecordAdapter

    // Updated on every text change, empty text included, so a result click records whatever was
    // typed last.
    private var currentSearchStr: String? = null

    override fun getLayoutId(): Int = layoutId

    override fun createPresenter(): DemoPresenter = DemoPresenter()

    override fun initContentView() {
        super.initContentView()
        // Order matters: onIdleSate uses searchRecordAdapter, which initSearchRecord creates.
        initSearchRecord()
        onIdleSate()
    }

    private fun initSearchRecord() {
        //搜索记录
        rv_search_record.layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.STRETCH
        }
        // The adapter is given the same searceList instance, so terms added on result clicks
        // appear once it is notified.
        searchRecordAdapter = SearchRecordAdapter(searceList)
        rv_search_record.adapter = searchRecordAdapter

        //搜索结果
        rv_search_result.apply {
            addItemDecoration(
                LinearSpacesItemDecoration3(
                    dip(9),
                    dip(9),
                    dip(10),
                    dip(9),
                    dip(50)
                )
            )
            adapter = resultAdapter
        }
    }

    // Tracks which of the two view groups is shown, so the cancel button and text changes know
    // which state to leave.
    private var isResultState:Boolean = false



    override fun initClick() {
        super.initClick()
        tv_cancel.onClick {
            // In result state cancel only goes back to the history view; in idle state it closes
            // the activity.
            if (isResultState) {
                onIdleSate()
            } else {
                finish()
            }
        }
        et_search.addTextChangedListener { searchStr ->
            currentSearchStr = searchStr
            // Empty text shows the history again but skips filtering, leaving the old results in
            // the adapter.
            if (TextUtils.isEmpty(searchStr)) {
                if (isResultState) {
                    onIdleSate()
                }
                return@addTextChangedListener
            }
            // Match by name first, then fall back to the entity's labels
            val matches = dataList.filter {
                // Case-sensitive: for "box", a name "Toolbox" matches here; a name "Crate" with
                // labels ["tools", "box"] matches on the second label, and the loop stops there.
                var result = it.baseData.nameBase.contains(searchStr)
                if (!result) {
                    val labelList = it.baseData.labelList
                    logI("准备遍历标签列表 ${it.baseData.nameBase}")
                    if (!labelList.isNullOrEmpty()) {
                        logI("开始遍历标签列表 ${it.baseData.nameBase}")
                        out@ for (tag in labelList) {
                            logI("标签: ${tag.name}")
                            if (tag.name.contains(searchStr)) {
                                logI("标签: ${tag.name} 一样了！！！")
                                result = true
                                break@out
                            }
                        }
                    }
                }
                result
            }
            // The filtered list is cast to MutableList before being passed to updateNewData.
            resultAdapter.updateNewData(matches as MutableList<CommonStorageMultiItemEntity>)
            // Switches only on the first non-empty text, so typing more keeps the result view
            // without resetting it.
            if (!isResultState) {
                onSearchResultState()
            }
        }

        resultAdapter.setOnItemClickListener(object :
            CommonStoreageListMultipleAdapterItemClickListener(this, resultAdapter.data) {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                super.onItemClick(adapter, view, position)
                // The term is recorded after the base handling of the click, so only searches that
                // lead to a result click go into history.
                searceList.add(currentSearchStr!!)
            }
        })

        /**
         * 搜索历史点击
         */
        searchRecordAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes searceList directly because the history adapter shows that same
                // list.
                et_search.setEtText(searceList[position])
            }

        })
    }

    override fun onIdleSate() {
        isResultState = false
        group_init.visibility = View.VISIBLE
        group_result.visibility = View.GONE
        // Refreshes the history, which may have grown while results were shown.
        searchRecordAdapter.notifyDataSetChanged()
    }

    override fun onSearchResultState() {
        isResultState = true
        group_init.visibility = View.GONE
        group_result.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // History is saved only here, so terms added during this screen are kept only when the
        // activity is destroyed.
        Config.saveSearchRecord(JsonParseProxy.toJsonString(searceList))
    }
}
