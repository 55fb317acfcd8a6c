/*
 * Shows one stored blockchain record read-only, and lets the user open it for editing or delete
 * it. initContentView parses the JSON extra into blockchainData and sets the presenter's aesKey.
 * initClick compares that key with the login key to decide whether the edit icon appears, so it
 * needs initContentView to run first. initNetworkData asks the presenter to query by name and id,
 * and querySuccess replaces the record and fills the block, login and common views. Deletion goes
 * through a confirm prompt to the presenter, which reports back through deleteSuccess or
 * deleteFailure.
 */
package com.garlero.box.module.editor.ui

import android.text.TextUtils
import android.view.View

import androidx.core.widget.NestedScrollView

import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.TitlebarView
import com.garlero.box.common.bean.BlockchainBean
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.garlero.box.common.storage.Login
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.mvp.cat.blockchain.CatBlockchainContract
import com.garlero.box.module.editor.mvp.cat.blockchain.CatBlockchainPresenter
import com.garlero.box.module.editor.view.EditorCommonView
import com.garlero.box.module.editor.view.block.BlockView
import com.garlero.box.module.editor.view.login.LoginSaveView
import com.garlero.network.util.logI
import com.module.network.util.toast

/**
 * describe：区块链 - 查看
 */
class CatBlockchainActivity(private val layoutId: Int = R.layout.editor_activity_blockchain_save) :
    BaseMvpActivity<CatBlockchainPresenter>(),
    CatBlockchainContract.View {
    override fun getLayoutId() = layoutId

    /**
     * Set from the "editor_blockchain_cat" extra by the generated injector; if it stays null,
     * blockchainData is never parsed and the presenter key is left untouched.
     */
    @JvmField
    var json: String? = null
    /**
     * Current record: first parsed from json, then replaced by each querySuccess, and used by both
     * the edit and delete actions.
     */
    private var blockchainData: BlockchainData? = null

    /**
     * Any non-null value other than "0" hides the recycler in the common view.
     */
    @JvmField
    var recyclerHide: String? = null

    override fun createPresenter(): CatBlockchainPresenter {
        return CatBlockchainPresenter()
    }

    override fun getLoadSirPlaceholderView(): View {
        return findViewById<NestedScrollView>(R.id.view_content)
    }

    override fun initContentView() {
        setContentView(layoutId)

        logI("获取到的数据长度: ${json?.length}")

        json?.let {
            blockchainData = JsonParseProxy.toObject(it, BlockchainData::class.java)

            // The record's own aesKey wins, and the login key's privateKey32 is used only when it
            // is null.
            mPresenter.aesKey = blockchainData?.aesKey ?: Login.dbchainKey!!.privateKey32
        }
        // Example: "1" gives GONE, while null or "0" gives VISIBLE.
        if (recyclerHide != null && !TextUtils.equals(recyclerHide, "0")) {
            findViewById<EditorCommonView>(R.id.view_editor_common).setRecyclerVisible(View.GONE)
        } else {
            findViewById<EditorCommonView>(R.id.view_editor_common).setRecyclerVisible(View.VISIBLE)
        }
    }

    override fun initClick() {
        super.initClick()

        val titlebarView = findViewById<TitlebarView>(R.id.titlebar_view)
        titlebarView.setOnClickForIconLeft {
            finish()
        }
        // A record that carries an aesKey different from the login key gets no edit icon, so only
        // records under the user's own key can be edited.
        if (TextUtils.equals(mPresenter.aesKey, Login.dbchainKey!!.privateKey32)) {
            titlebarView.getRightIcon().visibility = View.VISIBLE
            titlebarView.setOnClickForIconRight {
                blockchainData?.let {
                    // Hands the current record on as JSON under "editor_blockchain", then closes
                    // this screen; with no record the tap does nothing.
                    startActivityDataFromKtx(
                        "/editor/blockchain",
                        "editor_blockchain",
                        JsonParseProxy.toJsonString(it)
                    )

                    finish()
                }
            }
        } else {
            titlebarView.getRightIcon().visibility = View.GONE
        }
        findViewById<EditorCommonView>(R.id.view_editor_common).setOnRecyclerClick {
            // Deletion happens only after the user confirms the discard prompt, and nothing is
            // shown when no record is loaded.
            blockchainData?.let { blockchain ->
                PromptDialogFragment.showDefault(
                    getString(com.garlero.box.common.res.R.string.common_discard),
                    supportFragmentManager
                ) {
                    mPresenter.delete(blockchain)
                }
            }
        }
    }

    override fun initNetworkData() {
        super.initNetworkData()

        // With no record, empty strings are sent for both name and id.
        mPresenter.query(
            blockchainData?.name ?: "",
            blockchainData?.id ?: ""
        )
    }

    override fun querySuccess(data: BlockchainData) {
        // Later edit and delete actions use this queried copy, not the one parsed from the intent.
        blockchainData = data

        val placeholder = getString(com.garlero.box.common.res.R.string.common_empty)
        // Each empty field is shown as the common_empty text, so a record with an empty address
        // but set keys shows the placeholder only for the address.
        blockchainData?.let {
            val word =
                if (TextUtils.isEmpty(it.mnemonicWords)) placeholder else it.mnemonicWords
            val address = if (TextUtils.isEmpty(it.address)) placeholder else it.address
            val encryptionKey =
                if (TextUtils.isEmpty(it.keyPublic)) placeholder else it.keyPublic
            val decryptionKey =
                if (!TextUtils.isEmpty(it.keyPrivate)) it.keyPrivate else placeholder
            findViewById<TitlebarView>(R.id.titlebar_view).setCenterText(it.name)
            findViewById<BlockView>(R.id.view_block).isEditorStatus = false
            findViewById<BlockView>(R.id.view_block).setData(
                BlockchainBean(
                    word,
                    address,
                    encryptionKey,
                    decryptionKey
                )
            )

            findViewById<LoginSaveView>(R.id.view_login_save).setData(it.url, it.accountNumber, it.password)

            // The key is handed over before setData, so the common view already holds it when it
            // receives the lists.
            findViewById<EditorCommonView>(R.id.view_editor_common).aesKey = mPresenter.aesKey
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

    override fun deleteSuccess() {
        val operationSuccess = getString(com.garlero.box.common.res.R.string.common_operation_success)
        toast(operationSuccess)
        // Closes only on success, while a failure leaves the screen open for another try.
        finish()
    }

    override fun deleteFailure() {
        val operationFailure = getString(com.garlero.box.common.res.R.string.common_operation_failure)
        toast(operationFailure)
    }
}
