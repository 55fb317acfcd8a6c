/*
 * Shows one saved login entry read-only. initContentView parses the routed JSON into loginData and
 * picks the presenter's AES key. initNetworkData asks the presenter to query by the entry's name
 * and id, and querySuccess fills the login, common and title views from the result. The title
 * bar's right icon sends the entry as JSON to the "/editor/password" route, and the recycler
 * action asks for confirmation before calling the presenter's recycler. initClick reads the key
 * set in initContentView, so it must run after it.
 */
package com.garlero.box.module.editor.ui

import android.text.TextUtils
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.widget.NestedScrollView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.TitlebarView
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.garlero.box.common.storage.Login
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.mvp.cat.online.CatOnlineContract
import com.garlero.box.module.editor.mvp.cat.online.CatOnlinePresenter
import com.garlero.box.module.editor.view.EditorCommonView
import com.garlero.box.module.editor.view.login.LoginSaveView
import com.module.network.util.toast

/**
 * Reached through the "/editor/password_cat" route; the constructor's default layout is the
 * password save layout.
 */
@Route(path = "/editor/password_cat")
class CatPasswordActivity(@LayoutRes private val layoutId: Int = R.layout.editor_activity_password_save) :
    BaseMvpActivity<CatOnlinePresenter>(), CatOnlineContract.View {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createPresenter(): CatOnlinePresenter {
        return CatOnlinePresenter()
    }

    @JvmField
    @Autowired(name = "editor_password_cat")
    var json: String? = null

    @JvmField
    @Autowired(name = "editor_recycler_hide")
    var recyclerHide: String? = null

    private var loginData: LoginData? = null

    /**
     * The scrollable content area is the view that the load-state placeholder covers.
     */
    override fun getLoadSirPlaceholderView(): View? {
        return findViewById<NestedScrollView>(R.id.view_content)
    }

    override fun initContentView() {
        setContentView(getLayoutId())
        // Without routed JSON, loginData stays null and the presenter key is not set here.
        json?.let {
            loginData = JsonParseProxy.toObject(it, LoginData::class.java)
            // Uses the entry's own key if it has one; otherwise it falls back to the current
            // user's dbchain key, which must exist or the "!!" throws.
            mPresenter.aesKey = loginData?.aesKey ?: Login.getDbchainKey()!!.privateKey32
        }
        // 标记不为 "0" 时隐藏回收入口
        if (recyclerHide != null && !TextUtils.equals(recyclerHide, "0")) {
            findViewById<EditorCommonView>(R.id.view_editor_common).setRecyclerVisible(View.GONE)
        } else {
            // Example: null or "0" shows the recycler entry, while "1" hides it.
            findViewById<EditorCommonView>(R.id.view_editor_common).setRecyclerVisible(View.VISIBLE)
        }
    }

    override fun initClick() {
        super.initClick()
        findViewById<TitlebarView>(R.id.titlebar_view).apply {
            // 关闭事件
            setOnClickForIconLeft {
                finish()
            }
            // The edit icon appears only when the chosen key equals the user's own dbchain key. An
            // entry that carries a different aesKey is left without the edit path.
            if (TextUtils.equals(mPresenter.aesKey, Login.getDbchainKey()!!.privateKey32)) {
                getRightIcon().visibility = View.VISIBLE
                setOnClickForIconRight {
                    // Tapping does nothing until loginData has been parsed or queried.
                    loginData?.let {
                        this@CatPasswordActivity.startActivityDataFromKtx(
                            "/editor/password",
                            "editor_password", JsonParseProxy.toJsonString(it)
                        )
                        // The edit screen takes over, so this read-only copy is closed.
                        finish()
                    }
                }
            } else {
                getRightIcon().visibility = View.GONE
            }
        }
        findViewById<EditorCommonView>(R.id.view_editor_common).setOnRecyclerClick {
            // With no loginData, the recycler click is ignored and no dialog is shown.
            loginData?.let { data ->
                PromptDialogFragment.showDefault(
                    getString(com.garlero.box.common.res.R.string.common_discard),
                    supportFragmentManager
                ) {
                    // Runs only after the user confirms in the discard prompt.
                    mPresenter.recycler(data)
                }
            }
        }
    }

    override fun initNetworkData() {
        super.initNetworkData()
        // With no parsed entry, both arguments fall back to empty strings.
        mPresenter.query(loginData?.name ?: "", loginData?.id ?: "")
    }

    override fun querySuccess(data: LoginData) {
        // The queried result replaces the routed data, so the later edit and recycler actions use
        // the fresh copy.
        loginData = data
        if (null != data) {
            findViewById<LoginSaveView>(R.id.view_login_save).setData(
                data.url ?: "", data.accountNumber ?: "", data.password ?: ""
            )
            // The key is handed to the common view before it receives the data lists.
            findViewById<EditorCommonView>(R.id.view_editor_common).aesKey = mPresenter.aesKey
            findViewById<EditorCommonView>(R.id.view_editor_common).setData(
                data.otherDataList,
                data.fileDataList,
                data.labelList, data.memo,
                data.createTimeStr,
                data.originTimeStr
            )
            findViewById<TitlebarView>(R.id.titlebar_view).setCenterText(data.name ?: "")
        }
    }

    override fun recyclerSuccess() {
        toast(getString(com.garlero.box.common.res.R.string.common_operation_success))
        // A successful recycle closes the screen; a failure only shows a toast and stays open.
        finish()
    }

    override fun recyclerFailure() {
        toast(getString(com.garlero.box.common.res.R.string.common_operation_failure))
    }
}
