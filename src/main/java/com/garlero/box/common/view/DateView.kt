/*
 * A compound view that shows a date as year, month, day and hour:minute buttons, and opens a
 * bottom time picker when tapped. Each selection first goes through a renewal check against the
 * shared sellableTableBeanLiveData value. A date too close to or past its expiration opens a
 * prompt instead of being applied. Any other date goes to setValue(Date), which stores the
 * timestamp, syncs the picker and updates the buttons.
 */
package com.garlero.box.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jalnovo.base.kts.format
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.common.res.R
import com.garlero.box.common.res.base.ICallback
import com.garlero.box.common.res.dialog.PromptDialogFragment
import com.qmuiteam.qmui.kotlin.onClick
import java.util.Calendar
import java.util.Date

/**
 * description ： 时间选择控件
 */
class DateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var tvYear: Button? = null
    private var tvMonth: Button? = null
    private var tvDay: Button? = null
    private var tvHour: Button? = null

    var pvTime: TimePickerView? = null
        private set

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.common_view_date, this, true)
        // The six flags turn on year through minute and hide seconds.
        pvTime = DateSelectUtil.getTimePicker(
            context,
            booleanArrayOf(true, true, true, true, true, false),
            OnTimeSelectListener { date, _ ->
                (sellableTableBeanLiveData.value)?.apply {
                    // 距到期不足 180 天时提示续费
                    if (date.time > expirationDateTime - 15552000000) {
                        // In this branch, time and the buttons keep their old values. The prompt's
                        // callback opens the "/Vip/service" route.
                        PromptDialogFragment.getInstance(
                            context.getString(R.string.common_prompt_important),
                            context.getString(R.string.common_prompt_extends_time_out),
                            object : ICallback<String> {
                                override fun onCallback(data: String) {
                                    context.startActivityFromKtx("/Vip/service")
                                }
                            },
                            context.getString(R.string.common_prompt_time_pay)
                        ).show((context as FragmentActivity).supportFragmentManager, "dialog_prompt")
                    } else {
                        setValue(date)
                    }
                }
            }
        )

        tvYear = view.findViewById(R.id.tv_year)
        tvMonth = view.findViewById(R.id.tv_month)
        tvDay = view.findViewById(R.id.tv_day)
        tvHour = view.findViewById(R.id.tv_hour)

        // A click anywhere on this view opens the picker.
        onClick {
            pvTime?.show()
        }
    }

    /**
     * 获取时间戳
     */
    var time = 0L
        /**
         * Stays 0 until setValue(Date) is first called, either from the picker or by the host.
         */
        private set

    /**
     * Hour and minute share one button, so "09" and "05" show as "09:05".
     */
    private fun setValue(
        year: String, month: String, day: String, hour: String, minute: String,
    ) {
        tvYear?.text = year
        tvMonth?.text = month
        tvDay?.text = day
        tvHour?.text = "${hour}:${minute}"
    }

    fun setValue(date: Date) {
        time = date.time
        val c = Calendar.getInstance()
        c.time = date
        // Syncing the picker means its next opening starts at the value now shown.
        pvTime?.setDate(c)
        setValue(date.format("yyyy"), date.format("MM"), date.format("dd"),
            date.format("HH"), date.format("mm"))
    }
}
