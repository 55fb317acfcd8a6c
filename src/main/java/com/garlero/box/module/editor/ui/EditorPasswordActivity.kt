/*
 * Edits or creates an online login record: title, URL, account and password plus the shared other,
 * file, label and memo sections. json is parsed once into originData in initContentView; a null
 * result leaves the views empty for a new entry. The right title icon gathers the view values into
 * newData and passes the OnlineAccountTable name, originData and newData to the presenter. The two
 * save callbacks then either open the "/editor/password_cat" route with newData as JSON and close
 * the screen, or show a toast.
 */
package com.garlero.box.module.editor.ui

import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.TitlebarView
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.mvp.OnlinePresenter
import com.garlero.box.module.editor.mvp.structure.StructureContract
import com.garlero.box.module.editor.view.EditorCommonView
import com.garlero.box.module.editor.view.login.InputTitleView
import com.garlero.box.module.editor.view.login.LoginInputView
import com.module.network.util.toast
import com.garlero.box.common.R as CR
import com.garlero.box.common.res.R as CommonResR

class EditorPasswordActivity(private val layoutId: Int = R.layout.editor_activity_password_editor)
    : BaseMvpActivity<OnlinePresenter>(), StructureContract.View<LoginData> {
    override fun getLayoutId() = layoutId

    /** Filled from the "editor_password" extra */
    @JvmField
    var json: String? = null

    /** 原数据 */
    private var originData: LoginData? = null

    /** 新数据 */
    private var newData = LoginData()

    override fun createPresenter() = OnlinePresenter()

    override fun initContentView() {
        super.initContentView()

        json?.let {
            originData = JsonParseProxy.toObject(it, LoginData::class.java)
        }

        if (originData != null) {
            findViewById<TitlebarView>(R.id.titlebar_view).setCenterText(getString(CR.string.common_editor_login))
            // The !! reads are needed because originData is a mutable property that Kotlin will
            // not smart-cast after the null check.
            findViewById<InputTitleView>(R.id.view_title_input).etInputString = originData!!.name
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
            // Each tap overwrites the same newData instance, so a second save after a failure
            // sends the latest view values.
            newData.apply {
                name = findViewById<InputTitleView>(R.id.view_title_input).etInputString
                findViewById<LoginInputView>(R.id.view_login_input).let {
                    url = it.url
                    accountNumber = it.account
                    password = it.password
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

                // For an edit the original createTimeStr is kept, and originTimeStr becomes the
                // original's value or, if that is null, its createTimeStr.
                if (originData != null) {
                    createTimeStr = originData!!.createTimeStr
                    originTimeStr = originData!!.originTimeStr ?: originData!!.createTimeStr
                }
            }
            mPresenter.save(OnlineAccountTable.tableName, originData, newData)
        }
    }

    override fun onSaveSuccess(data: LoginData) {
        startActivityDataFromKtx(
            "/editor/password_cat",
            "editor_password_cat",
            JsonParseProxy.toJsonString(newData)
        )
        finish()
    }

    /**
     * The editor stays open with its inputs intact, so the user can tap save again.
     */
    override fun onSaveFailure(data: LoginData) {
        toast(getString(CommonResR.string.common_structure_save_failure))
    }

}
