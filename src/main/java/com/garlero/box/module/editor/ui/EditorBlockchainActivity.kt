/*
 * Edits or creates a blockchain record. The JSON in json is parsed into originData once, in
 * initContentView, and when present it fills the title, block, login and common sections; when
 * absent the screen stays blank as a new entry. Tapping the right title icon copies each section's
 * current values into newData and hands the table name, originData and newData to the presenter.
 * The success callback opens the "/editor/blockchain_cat" route with newData as JSON and closes
 * this screen, while the failure callback shows a toast and leaves it open.
 */
package com.garlero.box.module.editor.ui

import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.TitlebarView
import com.garlero.box.common.bean.BlockchainBean
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.mvp.BlockchainPresenter
import com.garlero.box.module.editor.mvp.structure.StructureContract
import com.garlero.box.module.editor.view.EditorCommonView
import com.garlero.box.module.editor.view.block.BlockView
import com.garlero.box.module.editor.view.login.InputTitleView
import com.garlero.box.module.editor.view.login.LoginInputView
import com.garlero.network.util.logI
import com.module.network.util.toast
import com.garlero.box.common.R as CR
import com.garlero.box.common.res.R as CommonResR

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * the framework uses to create the activity.
 */
class EditorBlockchainActivity(private val layoutId: Int = R.layout.editor_activity_blockchain_editor)
    : BaseMvpActivity<BlockchainPresenter>(), StructureContract.View<BlockchainData> {
    override fun getLayoutId() = layoutId

    /** Filled from the "editor_blockchain" extra */
    @JvmField
    var json: String? = null

    /** 原数据 */
    private var originData: BlockchainData? = null

    /** 新数据 */
    private var newData = BlockchainData()

    override fun createPresenter() = BlockchainPresenter()

    override fun initContentView() {
        super.initContentView()
        logI("获取到的数据长度: ${json?.length}")

        // A null json leaves originData null, which selects the new-entry path below, since json
        // is read only here and must be set before this runs.
        json?.let {
            originData = JsonParseProxy.toObject(it, BlockchainData::class.java)
        }

        if (originData != null) {
            findViewById<TitlebarView>(R.id.titlebar_view).setCenterText(getString(CR.string.common_editor_blockchain))
            // originData is a mutable property, so Kotlin cannot smart-cast it after the null
            // check and each read needs !!.
            findViewById<InputTitleView>(R.id.view_title_input).etInputString = originData!!.name

            /** 区块链内容 */
            findViewById<BlockView>(R.id.view_block).setData(BlockchainBean(
                mnemonicWords = originData!!.mnemonicWords,
                address = originData!!.address,
                keyPublic = originData!!.keyPublic,
                keyPrivate = originData!!.keyPrivate
            ))

            /** 登录内容 */
            findViewById<LoginInputView>(R.id.view_login_input).setData(
                originData!!.url,
                originData!!.accountNumber,
                originData!!.password
            )
            findViewById<EditorCommonView>(R.id.view_editor_common).setData(
                originData!!.otherDataList,
                originData!!.fileDataList,
                originData!!.labelList,
                originData!!.memo,
                originData!!.createTimeStr,
                originData!!.originTimeStr
            )
        }
    }

    override fun initClick() {
        super.initClick()

        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconLeft { finish() }
        findViewById<TitlebarView>(R.id.titlebar_view).setOnClickForIconRight {
            // newData is one instance kept for the activity's life; each tap overwrites its
            // fields, so a retry after a failed save sends freshly read values.
            newData.apply {
                name = findViewById<InputTitleView>(R.id.view_title_input).etInputString.orEmpty()
                findViewById<LoginInputView>(R.id.view_login_input).let {
                    url = it.url
                    accountNumber = it.account
                    password = it.password
                }

                findViewById<BlockView>(R.id.view_block).getData().let {
                    mnemonicWords = it.mnemonicWords
                    address = it.address
                    keyPublic = it.keyPublic
                    keyPrivate = it.keyPrivate
                }

                findViewById<EditorCommonView>(R.id.view_editor_common).getData().let {
                    fileDataList = it.fileDataList
                    otherDataList = it.otherDataList
                    labelList = it.tagList
                    memo = it.remark
                }

                // Both stamps come from separate currentTimeMillis calls, so they can differ by a
                // millisecond.
                createTimeStructure = System.currentTimeMillis()
                modifyTimeStructure = System.currentTimeMillis()

                // When editing, the original creation string is carried over and originTimeStr
                // falls back to it: an original with createTimeStr X and no originTimeStr yields
                // originTimeStr X. New entries keep newData's own defaults.
                if (originData != null) {
                    createTimeStr = originData!!.createTimeStr
                    originTimeStr = originData!!.originTimeStr ?: originData!!.createTimeStr
                }
            }

            mPresenter.save(BlockchainTable.tableName, originData, newData)
        }
    }

    override fun onSaveSuccess(data: BlockchainData) {
        // The record sent on is newData serialized to JSON, not the callback's data, under the
        // "editor_blockchain_cat" extra key; finish then removes the editor from the back stack.
        startActivityDataFromKtx(
            "/editor/blockchain_cat",
            "editor_blockchain_cat",
            JsonParseProxy.toJsonString(newData)
        )
        finish()
    }

    override fun onSaveFailure(data: BlockchainData) {
        toast(getString(CommonResR.string.common_structure_save_failure))
    }

}
