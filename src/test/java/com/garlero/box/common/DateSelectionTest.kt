/*
 * Drives DateView's picker through the date dialog and then the time dialog that Robolectric keeps
 * as the latest shown, under a VIP plan whose expiry is 400 days away. A pick 200 days before
 * expiry becomes the view's time with no prompt; a pick 100 days before keeps the earlier time and
 * adds the fragment tagged dialog_prompt.
 */
package com.garlero.box.common

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.common.view.DateView
import com.garlero.box.funcation.dbchain.table.SellableTableBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

/** The inheritance date picker: a date within 180 days of the plan's expiry asks for renewal instead. */
@RunWith(RobolectricTestRunner::class)
class DateSelectionTest {

    /**
     * Confirming the date dialog and idling the main looper is what lets the time dialog open, so
     * the second getLatestDialog must come after that idle.
     */
    private fun pick(view: DateView, at: Calendar) {
        view.pvTime!!.show()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aDateCloseToTheExpiryOpensTheRenewalPromptAndAnEarlierOneIsTaken() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val expiry = System.currentTimeMillis() + 400L * 86_400_000
        sellableTableBeanLiveData.value = SellableTableBean.getVip(SellableTableBean.VIP_1, expirationDateTime = expiry)
        val view = DateView(activity)
        activity.setContentView(view)

        // Seconds and milliseconds are zeroed because the dialogs carry only date, hour and
        // minute, so only a whole-minute value can equal view.time afterwards.
        val early = Calendar.getInstance().apply { timeInMillis = expiry - 200L * 86_400_000; set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        pick(view, early)
        assertEquals(early.timeInMillis, view.time)
        assertNull(activity.supportFragmentManager.findFragmentByTag("dialog_prompt"))

        // No zeroing here: this pick is expected to be refused, so its exact value is never
        // compared.
        val late = Calendar.getInstance().apply { timeInMillis = expiry - 100L * 86_400_000 }
        pick(view, late)
        assertEquals(early.timeInMillis, view.time)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("dialog_prompt"))
    }
}
