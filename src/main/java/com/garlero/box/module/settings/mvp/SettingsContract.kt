/*
 * Sets out the settings contract: the Model builds selectable time option lists and returns two
 * counts, the Presenter starts loading, and the View receives the option lists, selected time
 * labels and a count.
 */
package com.garlero.box.module.settings.mvp

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.jalnovo.base.base.mvp.callback.IModelCallback
import com.garlero.box.common.fragment.ItemBean

class SettingsContract {
    interface View : BaseView {
        fun updateTimeAutoLock(time: String)
        fun updateTimeAutoLockDataList(dataList: MutableList<ItemBean>)

        fun updateTimeCopyAvail(time: String)
        fun updateTimeCopyAvailDataList(dataList: MutableList<ItemBean>)
        fun queryInheritNumberSuccess(number: Int)
    }

    interface Presenter {
        fun initTimeData()
        fun queryInheritNumber()
    }

    interface Model : BaseModel {
        fun getAutoLockDataList(callback: IModelCallback<MutableList<ItemBean>>)
        fun getCopyAvailDataList(callback: IModelCallback<MutableList<ItemBean>>)
        /**
         * Both queries suspend, so they must be called from a coroutine.
         */
        suspend fun queryFromAddress(): Int
        suspend fun queryReceiveAddress(): Int
    }
}
