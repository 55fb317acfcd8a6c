/*
 * Loads all storage entries in a main-dispatcher coroutine, showing a dialog while SpaceModel's
 * suspending getAllData runs and then passing the list to the view.
 */
package com.garlero.box.module.settings.mvp.space

import com.jalnovo.base.base.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers

class SpacePresenter : BasePresenter<SpaceContract.View, SpaceContract.Model>(),SpaceContract.Presenter {
    override fun createModel(): SpaceContract.Model {
       return SpaceModel()
    }

    override fun getAllData() {
        globalLaunch(Dispatchers.Main) {
            // With a null mView these safe calls do nothing, but the load itself still runs.
            mView?.showDialog()
           val list= mModel.getAllData()
            mView?.cancelDialog()
            mView?.getAllDataSuccess(list)
        }

    }

}
