/*
 * Edits the same bankcard main record through three InputItemView fields inflated from the layout.
 * setData pushes each property into its field, and each property is null when data is null.
 * getData builds a new BankcardMainBean from the current field text on every call, so no bean is
 * held between calls.
 */
package com.garlero.box.module.editor.view.bankcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.garlero.box.common.bean.BankcardMainBean
import com.garlero.box.common.callback.IEditorDataCallback
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.view.common.InputItemView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class MainInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(context, attrs, defStyleAttr), IEditorDataCallback<BankcardMainBean> {

    init {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.editor_view_maininputview, this, true)
    }

    private val personName: String
        get() = findViewById<InputItemView>(R.id.itv_person_name).getEtInputString()

    private val phone: String
        get() = findViewById<InputItemView>(R.id.itv_phone).getEtInputString()

    private val password: String
        get() = findViewById<InputItemView>(R.id.itv_password).getEtInputString()

    /**
     * Each call reads the fields again through the property getters, so the result includes any
     * edits made since setData.
     */
    override fun getData(): BankcardMainBean {
        return BankcardMainBean(personName,phone,password)
    }

    override fun setData(data: BankcardMainBean?) {
        findViewById<InputItemView>(R.id.itv_person_name).setEtInputString(data?.personName)
        findViewById<InputItemView>(R.id.itv_phone).setEtInputString(data?.phone)
        findViewById<InputItemView>(R.id.itv_password).setEtInputString(data?.password)
    }


}
