/*
 * Shows a bank card's details in a read-only card with every input disabled and the edit-text
 * backgrounds removed. setData stores the bean and copies its fields into the views through
 * updateState. getData writes the displayed name and number back into that same bean and returns
 * it.
 */
package com.garlero.box.module.editor.view.bankcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.callback.IEditorDataCallback
import com.garlero.box.common.res.view.QMUIRoundConstraintLayout
import com.garlero.box.module.editor.R
import kotlinx.android.synthetic.main.editor_view_bankcardcatview.view.*

class BankcardCatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundConstraintLayout(context, attrs, defStyleAttr), IEditorDataCallback<BankcardData> {

    private var dataBean: BankcardData? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.editor_view_bankcardcatview, this, true)

        et_bankcard_name.setBackgroundDrawable(null)
        et_card_number.setBackgroundDrawable(null)

        // Every field is disabled, so values change only through setData.
        et_bankcard_name.isEnabled = false
        tv_select_bankcard_type.isEnabled = false
        et_card_number.isEnabled = false
        tv_select_effective.isEnabled = false
        tv_valid_period.isEnabled = false
    }

    override fun setData(data: BankcardData?) {
        dataBean = data
        updateState()
    }

    // Mutates and returns the instance given to setData, or null if none was set. Both date fields
    // are set to 0 on every call.
    override fun getData(): BankcardData? {
        dataBean?.apply {
            name = et_bankcard_name.text.toString()
            cardNumber = et_card_number.text.toString()
            dateEffective = 0
            dateValidity = 0
        }

        return dataBean
    }

    private fun updateState() {
        dataBean?.apply {
            tv_select_bankcard_type.text = this.cardType
            et_bankcard_name.setText(this.name)
            et_card_number.setText(this.cardNumber)
            // The date views use the bean's preformatted strings, not its numeric date fields.
            tv_select_effective.text = this.dateEffectiveStr
            tv_valid_period.text = this.dateValidityStr
        }
    }
}
