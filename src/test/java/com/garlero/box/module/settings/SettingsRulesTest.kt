/*
 * Checks the settings model's auto-lock and clipboard choice lists and the timers they drive, with
 * the app signed out before every test. The lists are read through a capturing callback, a screen
 * is touched to arm the lock, and clipboard copies are timed against the stored expiry; what
 * Config and Login hold at that moment sets which choice is marked and how long each timer runs.
 */
package com.garlero.box.module.settings

import com.garlero.box.*
import com.garlero.box.common.fragment.ItemBean
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.ClipboardUtil
import com.garlero.box.module.login.ui.PatternVerifyActivity
import com.garlero.box.module.settings.mvp.SettingsModel
import com.garlero.box.module.settings.ui.MyQRcodeActivity
import com.jalnovo.base.base.mvp.callback.IModelCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules the auto-lock and clipboard jobs rest on: their choices and their timers. */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so the lock test stays signed out until it saves a pattern and key
     * itself.
     */
    @Before
    fun signedOut() = Login.clearLoginInfo()

    /**
     * Hands the loader a callback that keeps the list from onSuccess and reads it right after the
     * call, so the loader must answer synchronously; on failure or no answer the result stays
     * empty and the assertions fail.
     */
    private fun choices(load: (IModelCallback<MutableList<ItemBean>>) -> Unit): List<Pair<Long, Boolean>> {
        var list: List<ItemBean> = emptyList()
        load(object : IModelCallback<MutableList<ItemBean>> {
            override fun onSuccess(data: MutableList<ItemBean>) { list = data }
            override fun onFailure(data: MutableList<ItemBean>) {}
            override fun onFailureMsg(msg: String) {}
        })
        return list.map { it.timeMillisecond to it.isSelected }
    }

    @Test
    fun lockOffers5To60MinutesClipboard30To150SecondsAndTheStoredOneIsChosen() {
        val model = SettingsModel()
        val minute = 60_000L
        // With nothing stored, 10 minutes and 90 seconds are the choices marked selected.
        assertEquals(listOf(5 * minute to false, 10 * minute to true, 30 * minute to false, 60 * minute to false), choices(model::getAutoLockDataList))
        assertEquals(listOf(30_000L to false, 60_000L to false, 90_000L to true, 120_000L to false, 150_000L to false), choices(model::getCopyAvailDataList))
        // Storing 60 minutes and 30 seconds moves the mark to the last lock choice and the first
        // clipboard choice.
        Config.saveTimeAutoLock(60 * minute)
        Config.saveTimeCopyAvail(30_000L)
        assertEquals(listOf(false, false, false, true), choices(model::getAutoLockDataList).map { it.second })
        assertEquals(listOf(true, false, false, false, false), choices(model::getCopyAvailDataList).map { it.second })
    }

    @Test
    fun everyTouchRearmsTheLockAndOnlyASignedInUserIsLocked() {
        val screen = Robolectric.buildActivity(MyQRcodeActivity::class.java)
        Login.savePattern(PATTERN)
        Login.saveDbchainKey(com.garlero.dbchain.MnemonicClient.generateMnemonic())
        val activity = screen.setup().get()
        // Drops starts made during setup, so the null check below only sees what the lock timer
        // started.
        shadowOf(app).clearNextStartedActivities()
        activity.touch()
        // Two 8-minute waits, each after a fresh touch, stay under the 10-minute default, so
        // nothing locks though 16 minutes have passed since the first touch.
        settle(8 * 60_000L)
        activity.touch()
        settle(8 * 60_000L)
        assertNull(shadowOf(app).nextStartedActivity)
        // 2 minutes 1 second more puts the last touch 10 minutes 1 second back, past the default.
        settle(2 * 60_000L + 1_000)
        nextStartedIs(PatternVerifyActivity::class.java)

        activity.touch()
        // Signed out, 11 minutes after a touch still starts nothing.
        Login.clearLoginInfo()
        settle(11 * 60_000L)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aNewCopyRestartsTheClipboardTimerAndItClearsAfterTheDefault90Seconds() {
        ClipboardUtil.copyText(app, "first")
        // 60 + 60 seconds from the first copy is past 90, yet the second text stays because
        // copying restarted the timer; 31 more seconds put it at 91.
        settle(60_000)
        ClipboardUtil.copyText(app, "second")
        settle(60_000)
        assertEquals("second", clipboardText())
        settle(31_000)
        assertEquals(true, clipboardText().isNullOrEmpty())

        // With 150 seconds stored, the text survives 149 seconds and is gone by 151.
        Config.saveTimeCopyAvail(150_000L)
        ClipboardUtil.copyText(app, "fourth")
        settle(149_000)
        assertEquals("fourth", clipboardText())
        settle(2_000)
        assertEquals(true, clipboardText().isNullOrEmpty())
    }
}
