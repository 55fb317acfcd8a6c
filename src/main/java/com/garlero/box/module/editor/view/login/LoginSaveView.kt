/*
 * A rounded vertical panel that shows url, account and password fields with an eye icon that
 * toggles password masking. The revealOnNextClick flag ties the icon to the field: every call to
 * visibleInput applies the requested state, swaps the icon and stores the opposite state. The
 * click handler feeds that stored state back in. For example, the panel starts masked with the
 * flag true. The first click reveals the text and sets the flag false, and the next click masks it
 * again.
 */
package com.garlero.box.module.editor.view.login

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.jalnovo.base.kts.view.setImageFromKtx
import com.jalnovo.view.PLEditText
import com.garlero.box.common.res.view.ItemViewHeadView
import com.garlero.box.module.editor.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class LoginSaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(context, attrs, defStyleAttr) {

    /**
     * The flag holds the state that the next click will apply: true means reveal, false means
     * mask.
     */
    private var revealOnNextClick = true

    init {
        orientation = LinearLayoutCompat.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.editor_view_loginsaveview, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.LoginSaveView).apply {
            try {
                val title = getString(R.styleable.LoginSaveView_loginsaveview_title)
                findViewById<ItemViewHeadView>(R.id.ithead_view).setTitleText(title)
                findViewById<AppCompatImageView>(R.id.iv_visible).apply {
                    if (revealOnNextClick) {
                        visibility = VISIBLE
                        // Starts masked. This call also sets revealOnNextClick to true, so the first
                        // click reveals the password.
                        visibleInput(false)
                        // The handler reads the flag at click time rather than when it is
                        // registered, so each click uses the value left by the previous call.
                        onClick { visibleInput(revealOnNextClick) }
                    } else {
                        visibility = GONE
                    }
                }
            } finally {
                // Released in finally so the TypedArray is recycled even when setup throws.
                recycle()
            }
        }
    }

    /**
     * Shows or masks the password and swaps the toggle icon; [revealOnNextClick] then holds the next state to apply.
     */
    private fun visibleInput(visible: Boolean) {
        // The if-expression's last value becomes the transformation method, so the flag and icon
        // are updated before the field is re-rendered.
        findViewById<PLEditText>(R.id.et_password).transformationMethod = if (visible) {
            revealOnNextClick = false
            findViewById<AppCompatImageView>(R.id.iv_visible).setImageFromKtx(
                context, context.getDrawable(R.drawable.editor_ic_cat_priavte_focused)
            )
            // HideReturnsTransformationMethod leaves the typed characters readable, so the
            // password appears in plain text.
            HideReturnsTransformationMethod.getInstance()
        } else {
            revealOnNextClick = true
            findViewById<AppCompatImageView>(R.id.iv_visible).setImageFromKtx(
                context, context.getDrawable(R.drawable.editor_ic_cat_priavte)
            )
            // PasswordTransformationMethod replaces each character with a dot.
            PasswordTransformationMethod.getInstance()
        }
    }

    /**
     * 设置当前的值
     *
     */
    fun setData(url: String, account: String, password: String) {
        // Unlike LoginInputView, these parameters are non-null, so callers must supply a string
        // for every field.
        findViewById<PLEditText>(R.id.et_url).setText(url)
        findViewById<PLEditText>(R.id.et_account).setText(account)
        findViewById<PLEditText>(R.id.et_password).setText(password)
    }

}
