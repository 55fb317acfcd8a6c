/*
 * Edits or creates a bank card entry. initContentView switches the card view to its editing state
 * and parses the routed JSON into originData. When that JSON is present, it fills the title, card,
 * main input and common views. The title bar's right icon collects the three views' current values
 * into newData, stamps times and hands the table name, original and new data to the presenter's
 * save. On success it opens the "/editor/bankcard_cat" route with newData as JSON and finishes; on
 * failure it only shows a toast.
 */
package com.garlero.box.module.editor.ui

import androidx.annotation.LayoutRes
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.TitlebarView
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.BankcardMainBean
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.mvp.BankcardPresenter
import com.garlero.box.module.editor.mvp.structure.StructureContract
import com.garlero.box.module.editor.view.EditorCommonView
import com.garlero.box.module.editor.view.bankcard.BankcardView
import com.garlero.box.module.editor.view.bankcard.MainInputView
import com.module.network.util.toast

/**
 * Reached through the "/editor/bankcard" route with an optional card JSON under "editor_bankcard".
 */
@Route(path = "/editor/bankcard")
class EditorBankcardActivity(@LayoutRes private val layoutId: Int = R.layout.editor_activity_bankcard_editor) :
    BaseMvpActivity<BankcardPresenter>(), StructureContract.View<BankcardData> {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createPresenter(): BankcardPresenter {
        return BankcardPresenter()
    }

    @JvmField
    @Autowired(name = "editor_bankcard")
    var json: String? = null

    /**
     * Stays null when no JSON was routed, which the save step and the time copying treat as a new
     * card.
     */
    private var originData: BankcardData? = null
    /**
     * The same instance is reused for every save tap, so each tap overwrites its fields in place.
     */
    private var newData = BankcardData()
    override fun initContentView() {
        super.initContentView()
        // The editing state is set before any data is loaded into the card view.
        findViewById<BankcardView>(R.id.view_bankcard).editorState()
        json?.let {
            originData = JsonParseProxy.toObject(it, BankcardData::class.java)
        }
        // The title is changed to the edit string only when an existing card is opened; otherwise
        // the layout's own title stays.
        originData?.let {
            findViewById<TitlebarView>(R.id.titlebar_view).setCenterText(
                getString(
                    com.garlero.box.common.R.string.common_editor_bankcard
                )
            )
            // Only the card's own fields and their date strings are copied into the card view.
            // Holder, phone and password go to the main input view instead.
            val viewData = BankcardData(
                it.name,
                it.cardType,
                it.cardNumber,
                it.dateEffective,
                it.dateValidity,
                dateEffectiveStr = it.dateEffectiveStr,
                dateValidityStr = it.dateValidityStr
            )
            findViewById<BankcardView>(R.id.view_bankcard).setData(viewData)
            findViewById<MainInputView>(R.id.view_main_input).setData(
                BankcardMainBean(
                    it.cardHolder,
                    it.phoneNumber,
                    it.password
                )
            )
            findViewById<EditorCommonView>(R.id.view_editor_common).setData(
                it.otherDataList,
                it.fileDataList,
                it.labelList,
                it.memo,
                it.createTimeStr,
                it.originTimeStr
            )
        }
    }

    override fun initClick() {
        super.initClick()
        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconLeft {
            finish()
        }
        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconRight {
            newData.apply {
                val bankcardData = findViewById<BankcardView>(R.id.view_bankcard).getData()
                name = bankcardData.name
                cardType = bankcardData.cardType
                cardNumber = bankcardData.cardNumber
                dateEffective = bankcardData.dateEffective
                dateValidity = bankcardData.dateValidity
                dateEffectiveStr = bankcardData.dateEffectiveStr
                dateValidityStr = bankcardData.dateValidityStr
                val mainInputData = findViewById<MainInputView>(R.id.view_main_input).getData()
                cardHolder = mainInputData.personName
                phoneNumber = mainInputData.phone
                password = mainInputData.password
                val commonData = findViewById<EditorCommonView>(R.id.view_editor_common).getData()
                fileDataList = commonData.fileDataList
                otherDataList = commonData.otherDataList
                labelList = commonData.tagList
                memo = commonData.remark
                // Each save stamps both structure times with the tap time.
                createTimeStructure = System.currentTimeMillis()
                modifyTimeStructure = System.currentTimeMillis()
                // For an edited card, the original creation string is kept, and a missing
                // originTimeStr falls back to it. Example: createTimeStr "A" with a null
                // originTimeStr saves originTimeStr "A". For a new card, both stay as they were.
                originData?.let {
                    createTimeStr = it.createTimeStr
                    originTimeStr = it.originTimeStr ?: it.createTimeStr
                }
            }
            // The original is passed alongside the new data, so the presenter gets null when the
            // card is being created.
            mPresenter.save(BankcardTable.tableName, originData, newData)
        }
    }

    override fun onSaveSuccess(data: BankcardData) {
        // The viewer is opened with the newData built on this screen, not with the data argument
        // of the callback.
        startActivityDataFromKtx(
            "/editor/bankcard_cat",
            "editor_bankcard_cat", JsonParseProxy.toJsonString(newData)
        )
        finish()
    }

    override fun onSaveFailure(data: BankcardData) {
        // After a failure the screen stays open, so the user can tap save again.
        toast(getString(com.garlero.box.common.res.R.string.common_structure_save_failure))
    }
}
