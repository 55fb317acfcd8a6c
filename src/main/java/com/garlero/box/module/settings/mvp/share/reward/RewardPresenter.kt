/*
 * Loads invitations for a code and turns each one into an InviteBean for the view. The lookup runs
 * on the IO dispatcher, and the results return to the main dispatcher before they reach the view.
 */
package com.garlero.box.module.settings.mvp.share.reward

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.handleLoadsir
import com.garlero.box.common.storage.Login
import com.garlero.box.module.settings.bean.InviteBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RewardPresenter : BasePresenter<RewardContract.View,RewardContract.Model>(),
    RewardContract.Presenter {
    override fun createModel(): RewardContract.Model {
        return RewardModel()
    }

    override fun query(code: String) {
        // Starting on Main keeps the handleLoadsir call and the view callback on the main thread
        // once the IO work returns.
        globalLaunch(Dispatchers.Main) {
            val list = withContext(Dispatchers.IO) {
                // This step needs a stored key, because the !! throws if Login.getDbchainKey()
                // returns null.
                val dbchainKey = Login.getDbchainKey()!!
                mModel.query(dbchainKey, code)
            }
            handleLoadsir(mView, list) {query->
                val list = ArrayList<InviteBean>()
                query.forEach {link ->
                    val item = InviteBean(link.invitee ?: "",
                        "待添加字段", "待添加字段")
                    list.add(item)
                }
                mView?.querySuccess(list)
            }
        }
    }
}
