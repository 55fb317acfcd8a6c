/*
 * A rounded vertical panel with website, account and password fields. It implements
 * IEditorDataCallback so that callers can collect the entries as a PasswordBean. Each property
 * reads its field on every access, so getData always reflects what is currently typed. The
 * three-string setData overload fills the fields.
 */
package com.garlero.box.module.editor.view.login

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.garlero.box.common.bean.PasswordBean
import com.garlero.box.common.callback.IEditorDataCallback
import com.garlero.box.common.res.view.ItemViewHeadView
import com.garlero.box.module.editor.R
import com.garlero.box.module.editor.view.common.InputItemView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class LoginInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(context, attrs, defStyleAttr),
    IEditorDataCallback<PasswordBean> {

    /**
     * Each getter runs findViewById on every access instead of caching the view.
     */
    val url: String
        get() = findViewById<InputItemView>(R.id.itv_websit).getEtInputString()
    val account: String
        get() = findViewById<InputItemView>(R.id.itv_account).getEtInputString()
    val password: String
        get() = findViewById<InputItemView>(R.id.itv_password).getEtInputString()

    init {
        orientation = LinearLayoutCompat.VERTICAL
        // The layout is inflated into this view before the title lookup below, which depends on
        // it.
        LayoutInflater.from(context).inflate(R.layout.editor_view_logininputview, this, true)

        context.obtainStyledAttributes(attrs, R.styleable.LoginInputView).apply {
            try {
                val title = getString(R.styleable.LoginInputView_logininputview_title)
                findViewById<ItemViewHeadView>(R.id.ithead_view).setTitleText(title)
            } finally {
                recycle()
            }
        }
    }

    /**
     * 设置当前的值
     *
     */
    fun setData(url: String?, account: String?, password: String?) {
        // Each argument may be null and is handed to its matching field unchanged.
        findViewById<InputItemView>(R.id.itv_websit).setEtInputString(url)
        findViewById<InputItemView>(R.id.itv_account).setEtInputString(account)
        findViewById<InputItemView>(R.id.itv_password).setEtInputString(password)
    }

    override fun setData(data: PasswordBean?) {
    }

    override fun getData(): PasswordBean {
        // A new bean is built on every call from the current field text, in url, account, password
        // order.
        return PasswordBean(url, account, password)
    }


}
