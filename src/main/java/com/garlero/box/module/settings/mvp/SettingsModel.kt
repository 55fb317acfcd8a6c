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
    override fun getAutoLockDataList(callback: IModelCallback<MutableList<ItemBean>>) {
        val autoLockTime = Config.getTimeAutoLock()
        val timeList = mutableListOf<ItemBean>()

        // Values are in milliseconds
        val timeStrMinute = String.format(BaseApplication.context.getString(R.string.common_number_minute), 5)
        // Each value is the label's duration in milliseconds, e.g. 5 min × 60000 = 300000. An item
        // is chosen only on an exact match, so a stored value outside this list leaves none
        // chosen.
        timeList.add(ItemBean(
            title = timeStrMinute,
            value = 300000L,
            chosen = autoLockTime == 300000L))
        val tenTimeStrMinute = String.format(BaseApplication.context.getString(R.string.common_number_minute), 10)
        timeList.add(ItemBean(
            title = tenTimeStrMinute,
            value = 600000L,
            chosen = autoLockTime == 600000L))
        val thirtyTimeStrMinute = String.format(BaseApplication.context.getString(R.string.common_number_minute), 30)
        timeList.add(ItemBean(
            title = thirtyTimeStrMinute,
            value = 1800000L,
            chosen = autoLockTime == 1800000L))
        // Labelled as 60 minutes with the minute string, not as one hour.
        val hourTimeStr = String.format(BaseApplication.context.getString(R.string.common_number_minute), 60)
        timeList.add(ItemBean(
            title = hourTimeStr,
            value = 3600000L,
            chosen = autoLockTime == 3600000L))

        // Delivered synchronously on the caller's thread, in ascending order.
        callback.onSuccess(timeList)
    }

    override fun getCopyAvailDataList(callback: IModelCallback<MutableList<ItemBean>>) {
        val autoLockTime = Config.getTimeCopyAvail()
        val timeList = mutableListOf<ItemBean>()

        // Values are in milliseconds
        val timeStrSecond = String.format(BaseApplication.context.getString(R.string.common_number_second), 30)
        // Values run from 30 s = 30000 ms to 150 s = 150000 ms, with the same exact-match rule for
        // chosen.
        timeList.add(ItemBean(
            title = timeStrSecond,
            value = 30000L,
            chosen = autoLockTime == 30000L))
        val sixtySecondTimeStr = String.format(BaseApplication.context.getString(R.string.common_number_second), 60)
        timeList.add(ItemBean(
            title = sixtySecondTimeStr,
            value = 60000L,
            chosen = autoLockTime == 60000L))
        val ninetySecondTimeStr = String.format(BaseApplication.context.getString(R.string.common_number_second), 90)
        timeList.add(ItemBean(
            title = ninetySecondTimeStr,
            value = 90000L,
            chosen = autoLockTime == 90000L))
        val oneHundredTwentySecondTimeStr = String.format(BaseApplication.context.getString(R.string.common_number_second), 120)
        timeList.add(ItemBean(
            title = oneHundredTwentySecondTimeStr,
            value = 120000L,
            chosen = autoLockTime == 120000L))
        val oneHundredFiftySecondTimeStr = String.format(BaseApplication.context.getString(R.string.common_number_second), 150)
        timeList.add(ItemBean(
            title = oneHundredFiftySecondTimeStr,
            value = 150000L,
            chosen = autoLockTime == 150000L))
        callback.onSuccess(timeList)
    }

    /**
     * The Inherit query runs on the IO dispatcher. A null result counts as 0, and a missing key
     * throws through !!.
     */
    override suspend fun queryFromAddress(): Int = withContext(Dispatchers.IO) {
        Inherit.query(address = Login.getDbchainKey()!!.address)?.size ?: 0
    }

    override suspend fun queryReceiveAddress(): Int = withContext(Dispatchers.IO) {
        // Same count, but filtered by fromAddresses instead of address.
        Inherit.query(fromAddresses = Login.getDbchainKey()!!.address)?.size ?: 0
    }

}
