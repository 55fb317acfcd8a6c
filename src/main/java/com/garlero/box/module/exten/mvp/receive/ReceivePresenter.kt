/*
 * Shows the inheritances that can be received and lets the user accept or decline each one. query
 * loads beans from the model, keeps those whose receive_time has passed, sets isComplete from
 * state and shows either the list or an empty view. accept and decline first re-read the current
 * status with InheritResponse.query on the IO dispatcher, and call the model only when that status
 * does not already settle the result. Both then update the bean's state and tell the view.
 */
package com.garlero.box.module.exten.mvp.receive

import android.text.TextUtils
import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.handleLoadsir
import com.garlero.box.common.util.toastDefaultFailure
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.table.InheritResponse
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReceivePresenter : BasePresenter<ReceiveContract.View, ReceiveContract.Model>(),
    ReceiveContract.Presenter {

    override fun createModel(): ReceiveContract.Model = ReceiveModel()

    override fun query() {
        globalLaunch(Dispatchers.Main) {
            mView?.showLoading()
            val beans = mModel.query()
            handleLoadsir(mView, beans) { data ->
                val newData = ArrayList<InheritBean>()
                for (datum in data) {
                    // receive_time is compared as milliseconds against System.currentTimeMillis,
                    // so items are hidden until their receive time has passed.
                    val receiveTime = datum.receive_time.toLong()
                    // 大于收取时间的才会放出来
                    if (System.currentTimeMillis() > receiveTime) {
                        // State "1" means accepted; isComplete is derived from it here, the same
                        // way accept sets it.
                        datum.isComplete = datum.state == "1"
                        newData.add(datum)
                    }
                }
                // The filter can drop every item, so an empty list shows the empty view even when
                // the model returned data.
                if (newData.isEmpty()) {
                    mView?.showEmpty()
                } else {
                    mView?.querySuccess(newData)
                }
            }
        }
    }

    override fun decline(inheritBean: InheritBean) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val state = withContext(Dispatchers.IO) { InheritResponse.query(inheritBean.id) }
            // If the status is already "1", the bean is synced locally as accepted and false is
            // returned, so declineSuccess is skipped.
            val success = when {
                TextUtils.equals("1", state?.status) -> {
                    toast("此传承已被接收")
                    inheritBean.isComplete = true
                    inheritBean.state = "1"
                    false
                }
                // A null status also falls through to the model call.
                TextUtils.equals("2", state?.status) -> {
                    // state 为 2 时，inheritBean 就是最新的数据
                    true
                }
                else -> mModel.decline(inheritBean)
            }
            mView?.cancelDialog()
            if (success) {
                // State "2" is written only after success, before the bean goes to the view.
                inheritBean.state = "2"
                mView?.declineSuccess(inheritBean)
            } else {
                toastDefaultFailure()
            }
        }
    }

    override fun accept(inheritBean: InheritBean) {
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val state = withContext(Dispatchers.IO) { InheritResponse.query(inheritBean.id) }
            // A null status also falls through to mModel.accept.
            val success = if (TextUtils.equals("1", state?.status)) {
                // state 为 1 时，inheritBean 就是最新的数据
                true
            } else {
                mModel.accept(inheritBean)
            }
            mView?.cancelDialog()
            if (success) {
                inheritBean.isComplete = true
                inheritBean.state = "1"
                mView?.acceptSuccess(inheritBean)
            } else {
                toastDefaultFailure()
            }
        }
    }
}
