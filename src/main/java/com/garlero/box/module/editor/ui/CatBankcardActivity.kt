/*
 * Shows one bank card record read-only and offers edit and discard actions. The record arrives as
 * JSON in json and is parsed in initContentView. Its aesKey, or the logged-in key's privateKey32
 * when it has none, is handed to the presenter. initNetworkData asks the presenter to query the
 * record by name and id, and querySuccess fills the card, holder and common views from the result.
 * The edit icon appears only when the presenter's key matches the logged-in key, and discarding
 * asks for confirmation before the presenter deletes.
 */
package com.garlero.box.module.editor.ui

import android.text.TextUtils
import android.view.View
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.kts.formatBankcarNumber
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.BankcardMainBean
import com.garlero.box.common.factory.BankcardDataFactory
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.garlero.box.common.storage.Login
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.mvp.cat.bankcard.CatBankcardContract
import com.garlero.box.module.editor.mvp.cat.bankcard.CatBankcardPresenter
import com.garlero.network.util.logI
import com.module.network.util.toast
import kotlinx.android.synthetic.main.editor_activity_bankcard_cat.*

class CatBankcardActivity @JvmOverloads constructor(
    private val layoutId: Int = R.layout.editor_activity_bankcard_cat
): BaseMvpActivity<CatBankcardPresenter>(), CatBankcardContract.View {
    override fun getLayoutId() = layoutId

    // Filled from the "editor_bankcard_cat" intent extra by the injector class; a plain field so
    // it can be assigned directly.
    @JvmField
    var json: String? = null

    // Null or "0" shows the attachment list in the common view; any other value hides it.
    @JvmField
    var recyclerHide: String? = null

    // Starts as the parsed intent JSON and is replaced by each query result, which the edit and
    // discard actions then use.
    private var bankcardData: BankcardData? = null

    override fun createPresenter(): CatBankcardPresenter {
        return CatBankcardPresenter()
    }

    override fun getLoadSirPlaceholderView(): View {
        return view_content
    }

    override fun initContentView() {
        setContentView(layoutId)

        logI("获取到的数据长度: ${json?.length}")
        this.json?.let {
            bankcardData = JsonParseProxy.toObject(
                json = it,
                cls = BankcardData::class.java
            )
            // The not-null assertion on Login.dbchainKey only runs when the record carries no
            // aesKey of its own; with json null the presenter's key is left as it was.
            mPresenter.aesKey = bankcardData?.aesKey ?: Login.dbchainKey!!.privateKey32
        }

        if (recyclerHide == null || TextUtils.equals(recyclerHide, "0")) {
            view_editor_common.setRecyclerVisible(View.VISIBLE)
        } else {
            view_editor_common.setRecyclerVisible(View.GONE)
        }
    }

    override fun initClick() {
        super.initClick()

        titlebar_view.apply {
            setOnClickForIconLeft {
                finish()
            }

            // Reads the aesKey set in initContentView, so that must run first; a record carrying a
            // different key gets no edit icon.
            if (TextUtils.equals(mPresenter.aesKey, Login.dbchainKey!!.privateKey32)) {
                getRightIcon().visibility = View.VISIBLE
                setOnClickForIconRight {
                    bankcardData?.let {
                        // Passes the current record as JSON to the bank card editor, then finishes
                        // this screen.
                        this@CatBankcardActivity.startActivityDataFromKtx(
                            path = "/editor/bankcard",
                            key = "editor_bankcard",
                            data = JsonParseProxy.toJsonString(any = it)
                        )

                        finish()
                    }
                }
            } else {
                getRightIcon().visibility = View.GONE
            }
        }

        view_editor_common.setOnRecyclerClick {
            bankcardData?.let { bankcardData ->
                PromptDialogFragment.showDefault(
                    promptStr = getString(com.garlero.box.common.res.R.string.common_discard),
                    manager = supportFragmentManager
                ) {
                    mPresenter.delete(bankcardData)
                }
            }
        }
    }

    override fun initNetworkData() {
        super.initNetworkData()

        // A missing record or field falls back to an empty string instead of skipping the query.
        val bankName = bankcardData?.name ?: ""
        val userId = bankcardData?.id ?: ""
        mPresenter.query(
            name = bankName,
            id = userId
        )
    }

    override fun querySuccess(data: BankcardData) {
        this.bankcardData = data
        data?.let { bankcardData ->
            // 设置银行卡
            view_bankcard.setData(
                BankcardDataFactory.create(
                    name = bankcardData.name,
                    cardType = bankcardData.cardType,
                    cardNumber = bankcardData.cardNumber.formatBankcarNumber(),
                    dateEffective = bankcardData.dateEffective,
                    dateValidity = bankcardData.dateValidity,
                    dateEffectiveStr = bankcardData.dateEffectiveStr,
                    dateValidityStr = bankcardData.dateValidityStr
                )
            )

            // 设置姓名/密码
            view_maincat.setData(BankcardMainBean(
                personName = bankcardData.cardHolder,
                phone = bankcardData.phoneNumber,
                password = bankcardData.password
            ))

            // 设置其他信息/附件
            view_editor_common.aesKey = mPresenter.aesKey
            // aesKey is assigned just above so the key is already in place when setData runs.
            view_editor_common.setData(
                otherDataList = bankcardData.otherDataList,
                fileDataList = bankcardData.fileDataList,
                tagList = bankcardData.labelList,
                remark = bankcardData.memo,
                createDateStr = bankcardData.createTimeStr,
                originDateStr = bankcardData.originTimeStr
            )
        }
    }

    override fun deleteSuccess() {
        toast(getString(com.garlero.box.common.res.R.string.common_operation_success))
        finish()
    }

    // Unlike deleteSuccess, the screen stays open here.
    override fun deleteFailure() {
        toast(getString(com.garlero.box.common.res.R.string.common_operation_failure))
    }
}
