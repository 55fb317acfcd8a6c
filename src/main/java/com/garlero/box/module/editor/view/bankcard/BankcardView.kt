/*
 * Shows an editable bank card form and converts between its fields and a BankcardData. setData
 * fills the fields through updateState, and getData writes the field contents back into that same
 * object, creating one if none was set. editorState must run before the type and date fields
 * respond to clicks, because it registers their handlers and builds the shared date picker.
 * saveState disables every input. As the user types, a text watcher regroups the card number, and
 * a flag stops its own setText call from reformatting a second time.
 */
package com.garlero.box.module.editor.view.bankcard

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.kts.format
import com.jalnovo.base.kts.formatDateDefault
import com.jalnovo.view.TextWatcherAdapter
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.callback.IEditorDataCallback
import com.garlero.box.common.callback.OnEditorStateChangeCallback
import com.garlero.box.common.fragment.ItemBean
import com.garlero.box.common.fragment.ListBottomSheetFragment
import com.garlero.box.common.fragment.OnItemClickCallback
import com.garlero.box.common.res.view.QMUIRoundConstraintLayout
import com.garlero.box.common.util.TKeybord
import com.garlero.box.common.view.DateSelectUtil
import com.garlero.box.module.editor.R
import com.garlero.network.util.logE
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.editor_view_bankcardview.view.*

class BankcardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QMUIRoundConstraintLayout(context, attrs, defStyleAttr), OnEditorStateChangeCallback,
    IEditorDataCallback<BankcardData> {

    private var dataBean: BankcardData? = null
    // These titles fill the type bottom sheet, and the chosen title is copied as-is into
    // tv_select_bankcard_type.
    val typeList = arrayListOf(ItemBean("储蓄卡"), ItemBean("信用卡"))
    private var pvTime: TimePickerView? = null
    // The two flags record which date field opened the shared picker. effectiveDate and
    // validPeriod hold epoch milliseconds, and 0 means no date was picked.
    private var effectiveSelecting = false
    private var effectiveDate = 0L
    private var validPeriodSelecting = false
    private var validPeriod = 0L

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.editor_view_bankcardview, this, true)
        // The watcher runs on every change, including the setText inside format, which
        // shouldStopChange absorbs.
        et_card_number.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    format(s)
                }
            }
        })
    }

    override fun editorState() {
        // Each call registers the click handlers again and replaces pvTime.
        initClick()
        initTimePicker()
    }

    override fun saveState() {
        et_bankcard_name.background = null
        et_card_number.background = null
        et_bankcard_name.isEnabled = false
        tv_select_bankcard_type.isEnabled = false
        et_card_number.isEnabled = false
        tv_select_effective.isEnabled = false
        tv_valid_period.isEnabled = false
    }

    private fun initClick() {
        tv_select_bankcard_type.onClick {
            TKeybord.closeKeybord(et_card_number)
            // If the context is not a FragmentActivity, the click only closes the keyboard.
            if (context is FragmentActivity)
                ListBottomSheetFragment.getInstance(context.getString(R.string.common_select_bancard_type),
                    typeList, object : OnItemClickCallback {
                        override fun onItemClick(itemBean: ItemBean) {
                            tv_select_bankcard_type.text = itemBean.title
                        }
                    }).show((context as FragmentActivity).supportFragmentManager,
                    "dialog_type_selector")
        }

        tv_select_effective.onClick {
            effectiveSelecting = true
            validPeriodSelecting = false
            pvTime?.show()
        }

        tv_valid_period.onClick {
            effectiveSelecting = false
            validPeriodSelecting = true
            pvTime?.show()
        }
    }

    private fun initTimePicker() {
        pvTime = DateSelectUtil.getTimePicker(
            context, booleanArrayOf(true, true, true, false, false, false),
            OnTimeSelectListener { date, _ ->
                val format = date.format("yyyy/MM/dd")
                // Only effectiveSelecting is checked, so any other selection fills the
                // valid-period field.
                if (effectiveSelecting) {
                    effectiveDate = date.time
                    tv_select_effective.text = format
                } else {
                    validPeriod = date.time
                    tv_valid_period.text = format
                }
            }, OnClickListener {
                // This second listener clears both flags.
                effectiveSelecting = false
                validPeriodSelecting = false
            })
    }

    override fun setData(data: BankcardData?) {
        dataBean = data
        updateState()
    }

    override fun getData(): BankcardData {
        // The object is created on demand, so getData never returns null.
        if (dataBean == null) {
            dataBean = BankcardData()
        }
        dataBean?.apply {
            name = et_bankcard_name.text.toString()
            cardType = tv_select_bankcard_type.text.toString()
            // The placeholder text counts as no type chosen and is saved as an empty cardType.
            if (TextUtils.equals(cardType, context.getString(com.garlero.box.common.R.string.common_select_bancard_type))) {
                cardType = ""
            }
            // Spaces added by format are removed, so "6222 0212 34" is stored as "6222021234".
            cardNumber = et_card_number.text.toString().replace(space, "")
            dateEffective = effectiveDate
            dateValidity = validPeriod
            // These strings keep the displayed text, which is empty when no date was picked.
            dateEffectiveStr = tv_select_effective.text.toString()
            dateValidityStr = tv_valid_period.text.toString()
        }
        return dataBean!!
    }

    private fun updateState() {
        dataBean?.apply {
            et_bankcard_name.setText(name)
            et_card_number.setText(cardNumber)
            // An empty cardType shows the placeholder, which is the reverse of the mapping in
            // getData.
            tv_select_bankcard_type.text = if (TextUtils.isEmpty(cardType))
                BaseApplication.context.getString(com.garlero.box.common.R.string.common_select_bancard_type)
            else
                cardType
            // A zero timestamp shows as empty text. The stored strings, when non-null, then
            // replace the formatted dates.
            tv_select_effective.text = if (dateEffective != 0L) dateEffective.formatDateDefault() else ""
            tv_valid_period.text = if (dateValidity != 0L) dateValidity.formatDateDefault() else ""
            dateEffectiveStr?.apply { tv_select_effective.text = this }
            dateValidityStr?.apply { tv_valid_period.text = this }
        }
    }

    // Set before format's own setText, so the nested afterTextChanged call resets the flag and
    // returns without reformatting.
    private var shouldStopChange = false
    private val space = " "

    // Regroups the card number into blocks of four digits separated by spaces
    private fun format(editable: Editable) {
        if (shouldStopChange) {
            shouldStopChange = false
            return
        }
        shouldStopChange = true
        // Removes leading and trailing characters up to ' ' and every remaining space, leaving
        // only the raw characters.
        val s = editable.toString().trim { it <= ' ' }.replace(Regex(space), "")
        val result = StringBuilder()
        val length = s.length
        for (i in 0 until length) {
            result.append(s[i])
            // A space follows indices 3, 7, 11 and 15 unless that index is the last one. "12345"
            // becomes "1234 5", "1234" stays "1234", and 19 digits become "1234 5678 9012 3456
            // 789".
            if (i == 3 || i == 7 || i == 11 || i == 15)
                if (i != length - 1)
                    result.append(space)
        }
        // The cursor always moves to the end, even after an edit in the middle. A selection out of
        // range is only logged.
        val position = result.length
        et_card_number.setText(result.toString())
        try {
            et_card_number.setSelection(position)
        } catch (e: IndexOutOfBoundsException) {
            logE("IndexOutOfBoundsException!!")
        }
    }
}
