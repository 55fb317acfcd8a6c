/*
 * Presenter for a settings screen: it turns the stored auto-lock and copy-availability durations
 * into display text, asks the model for each setting's option list, and reports a value combined
 * from two model queries. Every result reaches the view through a null-safe call or a callback
 * bound to this presenter.
 */
package com.garlero.box.module.settings.mvp

import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.callback.ViewAliveModelCallback
import com.garlero.box.common.fragment.ItemBean
import com.garlero.box.common.res.R
import com.garlero.box.common.storage.Config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class SettingsPresenter : BasePresenter<SettingsContract.View, SettingsContract.Model>(),
    SettingsContract.Presenter {

    override fun createModel(): SettingsContract.Model {
        return SettingsModel()
    }

    override fun initTimeData() {
        val timeAutoLock = Config.getTimeAutoLock()
        val timeCopyAvail = Config.getTimeCopyAvail()

        // The stored value is taken as milliseconds, so 300000 is shown as 5 minutes.
        mView?.updateTimeAutoLock(
            String.format(
                BaseApplication.context.getString(R.string.common_number_minute),
                (timeAutoLock / 1000 / 60)
            )
        )
        // This value is also taken as milliseconds, so 30000 is shown as 30 seconds.
        mView?.updateTimeCopyAvail(
            String.format(
                BaseApplication.context.getString(R.string.common_number_second),
                (timeCopyAvail / 1000)
            )
        )

        // The two list requests are independent and either may be answered first.
        mModel.getAutoLockDataList(object : ViewAliveModelCallback<MutableList<ItemBean>>(this) {
            override fun onSuccessViewAlive(data: MutableList<ItemBean>) {
                mView?.updateTimeAutoLockDataList(data)
            }
        })
        mModel.getCopyAvailDataList(object : ViewAliveModelCallback<MutableList<ItemBean>>(this) {
            override fun onSuccessViewAlive(data: MutableList<ItemBean>) {
                mView?.updateTimeCopyAvailDataList(data)
            }
        })
    }

    override fun queryInheritNumber() {
        globalLaunch(Dispatchers.Main) {
            // Both async blocks start before either await, so the two queries overlap. The view
            // gets their results joined with plus.
            var from = async {  mModel.queryFromAddress() }
            var to = async {  mModel.queryReceiveAddress() }
            mView?.queryInheritNumberSuccess(from.await()+to.await())
        }
    }

}
