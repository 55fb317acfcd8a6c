/*
 * Lists the invitees of an invitation code. The query runs on the IO dispatcher, then back on the
 * main thread the raw rows go through handleLoadsir with the view, and its block converts each row
 * into an InviteBean and delivers the whole list in one querySuccess call.
 */
package com.garlero.box.module.settings.mvp.share.invite

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.handleLoadsir
import com.garlero.box.common.storage.Login
import com.garlero.box.module.settings.bean.InviteBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InvitePresenter : BasePresenter<InviteContract.View, InviteContract.Model>(), InviteContract.Presenter {
    override fun createModel(): InviteContract.Model = InviteModel()

    override fun query(code: String) {
        globalLaunch(Dispatchers.Main) {
            val list = withContext(Dispatchers.IO) {
                // Login.dbchainKey must be set beforehand, because the !! throws otherwise.
                mModel.query(Login.dbchainKey!!, code)
            }
            handleLoadsir(mView, list) {
                // The list holds one InviteBean per row, in the order the query returned them.
                val dataList = mutableListOf<InviteBean>()
                it.forEach {
                    // A row without an invitee shows as an empty username rather than null.
                    val username = it.invitee?:""
                    val signature = "待添加字段"
                    val bean = InviteBean(username, signature, signature)
                    dataList.add(bean)
                }
                mView?.querySuccess(dataList)
            }
        }

    }
}
