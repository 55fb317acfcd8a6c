/*
 * Supplies data for the settings screen: two fixed lists of time options built from localized
 * format strings, and two counts of Inherit records for the logged-in key's address. Each option
 * is marked selected when its value equals the one stored in Config. The list methods build their
 * result synchronously and hand it to the callback. The count methods suspend and run the query on
 * the IO dispatcher. The lists are rebuilt on every call, so they always reflect the currently
 * stored setting.
 */
package com.garlero.box.module.settings.mvp

import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.callback.IModelCallback
import com.garlero.box.common.fragment.ItemBean
import com.garlero.box.common.res.R
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.Inherit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsModel : SettingsContract.Model {
    /**
     * Builds four auto-lock choices of 5, 10, 30 and 60 minutes, where timeMillisecond is minutes
     * × 60000 (for example 5 × 60000 = 300000).
     */
    override fun getAutoLockDataList(callback: IModelCallback<MutableList<ItemBean>>) {
        val autoLockTime = Config.getTimeAutoLock()
        val timeList = mutableListOf<ItemBean>()

        // Values are in milliseconds
        val timeStrMinute = String.format(BaseApplication.context.getString(R.string.common_number_minute), 5)
        // An item is selected only when the stored value equals its milliseconds exactly, so a
        // stored value that matches no option leaves every item unselected.
        timeList.add(ItemBean(
            title = timeStrMinute,
            timeMillisecond = 300000L,
            isSelected = autoLockTime == 300000L))
        val tenTimeStrMinute = String.format(BaseApplication.context.getString(R.string.common_number_minute), 10)
        timeList.add(ItemBean(
            title = tenTimeStrMinute,
            timeMillisecond = 600000L,
            isSelected = autoLockTime == 600000L))
        val thirtyTimeStrMinute = String.format(BaseApplication.context.getString(R.string.common_number_minute), 30)
        timeList.add(ItemBean(
            title = thirtyTimeStrMinute,
            timeMillisecond = 1800000L,
            isSelected = autoLockTime == 1800000L))
        // This choice is labelled with the minute format and 60, so its title reads as minutes
        // rather than an hour.
        val hourTimeStr = String.format(BaseApplication.context.getString(R.string.common_number_minute), 60)
        timeList.add(ItemBean(
            title = hourTimeStr,
            timeMillisecond = 3600000L,
            isSelected = autoLockTime == 3600000L))

        // onSuccess runs on the caller's thread before this method returns.
        callback.onSuccess(timeList)
    }

    /**
     * Follows the same pattern for five copy-availability choices from 30 to 150 seconds, where
     * seconds × 1000 gives milliseconds (for example 90 becomes 90000).
     */
    override fun getCopyAvailDataList(callback: IModelCallback<MutableList<ItemBean>>) {
        // Holds Config's copy-availability time, which is compared against each option below.
        val autoLockTime = Config.getTimeCopyAvail()
        val timeList = mutableListOf<ItemBean>()

        // Values are in milliseconds
        val timeStrSecond = String.format(BaseApplication.context.getString(R.string.common_number_second), 30)
        timeList.add(ItemBean(
            title = timeStrSecond,
            timeMillisecond = 30000L,
            isSelected = autoLockTime == 30000L))
        val sixtySecondTimeStr = String.format(BaseApplication.context.getString(R.string.common_number_second), 60)
        timeList.add(ItemBean(
            title = sixtySecondTimeStr,
            timeMillisecond = 60000L,
            isSelected = autoLockTime == 60000L))
        val ninetySecondTimeStr = String.format(BaseApplication.context.getString(R.string.common_number_second), 90)
        timeList.add(ItemBean(
            title = ninetySecondTimeStr,
            timeMillisecond = 90000L,
            isSelected = autoLockTime == 90000L))
        val oneHundredTwentySecondTimeStr = String.format(BaseApplication.context.getString(R.string.common_number_second), 120)
        timeList.add(ItemBean(
            title = oneHundredTwentySecondTimeStr,
            timeMillisecond = 120000L,
            isSelected = autoLockTime == 120000L))
        val oneHundredFiftySecondTimeStr = String.format(BaseApplication.context.getString(R.string.common_number_second), 150)
        timeList.add(ItemBean(
            title = oneHundredFiftySecondTimeStr,
            timeMillisecond = 150000L,
            isSelected = autoLockTime == 150000L))
        // Each list is built anew on every call, so it is not shared with earlier callers.
        callback.onSuccess(timeList)
    }

    /**
     * withContext moves the query onto the IO pool and gives its count back to the suspended
     * caller.
     */
    override suspend fun queryFromAddress(): Int = withContext(Dispatchers.IO) {
        // The !! throws if no dbchain key is stored, so a logged-in key is required. A null query
        // result counts as 0.
        Inherit.query(from_address = Login.getDbchainKey()!!.address)?.size ?: 0
    }

    override suspend fun queryReceiveAddress(): Int = withContext(Dispatchers.IO) {
        // Same count, but filtered by receive_address instead of from_address.
        Inherit.query(receive_address = Login.getDbchainKey()!!.address)?.size ?: 0
    }

}
