/*
 * Loads the user's invitation code for the share screen. On the main thread it shows a loading
 * dialog, runs the model query on the IO dispatcher, closes the dialog, then passes a non-empty
 * code to the view.
 */
package com.garlero.box.module.settings.mvp.share

import android.text.TextUtils
import com.jalnovo.base.base.mvp.BasePresenter
import com.garlero.box.common.storage.Login
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SharePresenter : BasePresenter<ShareContract.View, ShareContract.Model>(), ShareContract.Presenter {
    override fun createModel(): ShareContract.Model = ShareModel()
    override fun queryCode() {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val code = withContext(Dispatchers.IO) {
                // Login.dbchainKey must be set before queryCode runs, because the !! throws
                // otherwise.
                val dbChainKey = Login.dbchainKey!!
                mModel.queryCode(dbChainKey, dbChainKey.address)
            }
            mView?.cancelDialog()
            // A null or empty code only closes the dialog, with no view callback; isEmpty also
            // covers null, so the !! below cannot fail.
            if (!TextUtils.isEmpty(code))
                mView?.queryCodeSuccess(code!!)

        }

    }
}
