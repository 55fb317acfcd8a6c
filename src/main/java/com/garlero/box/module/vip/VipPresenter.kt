/*
 * Connects the VIP view to VipModel and runs the current-VIP query and the package lookup in
 * coroutines.
 */
package com.garlero.box.module.vip

import com.jalnovo.base.base.mvp.BasePresenter
import com.garlero.box.common.bean.vip.CharacterBean
import com.garlero.box.common.model.queryCurrentVip
import kotlinx.coroutines.Dispatchers

class VipPresenter : BasePresenter<VipContract.View, VipContract.Model>(), VipContract.Presenter {
    override fun createModel(): VipContract.Model = VipModel()

    override fun getCurrentVip() {
        // Runs on the IO dispatcher; nothing here hands the query's result to the view.
        globalLaunch(Dispatchers.IO) {
            queryCurrentVip()
        }
    }

    override fun getServicePackage() {
        // Uses the Main dispatcher because the dialog and the callback touch the view. The view
        // may be detached, so every call on it is null-safe.
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val data = mModel.queryServicePackage()
            mView?.cancelDialog()
            mView?.queryServicePackageResult(data)
        }
    }

    /**
     * Synchronous pass-through to the model, unlike the other two methods.
     */
    override fun getCharacterList(): MutableList<CharacterBean> {
        return mModel.getCharacterList()
    }
}
