/*
 * Shows a bankcard main record (person name, phone, password) as read-only text, with an eye icon
 * that masks or reveals the password. setData fills the three text views and getData builds a
 * BankcardMainBean from the text currently shown. init calls setVisiblePrivate(true), which masks
 * the password and wires the icon to visibleInput, and every visibleInput call flips inputVisible,
 * so taps alternate between revealed and masked.
 */
package com.garlero.box.module.editor.view.bankcard

import android.content.Context
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.view.ktx.setImageFromKtx
import com.garlero.box.common.bean.BankcardMainBean
import com.garlero.box.common.callback.IEditorDataCallback
import com.garlero.box.module.editor.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout

class MainCatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : QMUIRoundLinearLayout(context, attrs, defStyleAttr), IEditorDataCallback<BankcardMainBean> {

    /**
     * Holds the argument the next icon tap passes to visibleInput, so true means the password is
     * currently masked and the next tap reveals it.
     */
    private var inputVisible = true

    init {
        this.orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.editor_view_maincatview, this, true)
        setVisiblePrivate(true)
    }

    private val personName: String
        get() = findViewById<AppCompatTextView>(R.id.tv_detail_name).text.toString()

    private val phone: String
        get() = findViewById<AppCompatTextView>(R.id.tv_detail_phone).text.toString()

    private val password: String
        get() = findViewById<AppCompatTextView>(R.id.tv_detail_password).text.toString()

    /**
     * Reads the displayed text, so a field that setData filled with the empty placeholder comes
     * back as that placeholder string, not as an empty value.
     */
    override fun getData(): BankcardMainBean {
        return BankcardMainBean(personName,phone,password)
    }

    override fun setData(data: BankcardMainBean?) {
        // A null data object puts the placeholder in every field, because each data?. access
        // yields null and TextUtils.isEmpty treats null as empty.
        findViewById<AppCompatTextView>(R.id.tv_detail_name).text = if (TextUtils.isEmpty(data?.personName)) context.getString(com.garlero.box.common.res.R.string.common_empty) else data?.personName
        findViewById<AppCompatTextView>(R.id.tv_detail_phone).text = if (TextUtils.isEmpty(data?.phone)) context.getString(com.garlero.box.common.res.R.string.common_empty) else data?.phone
        findViewById<AppCompatTextView>(R.id.tv_detail_password).text = if (TextUtils.isEmpty(data?.password)) context.getString(com.garlero.box.common.res.R.string.common_empty) else data?.password
    }

    private fun setVisiblePrivate(visible: Boolean) {
        findViewById<AppCompatImageView>(R.id.iv_visible).visibility = if (visible) {
            // Masking first makes the starting state match inputVisible being true, which
            // visibleInput sets in its else branch.
            visibleInput(false)
            findViewById<AppCompatImageView>(R.id.iv_visible).onClick {
                visibleInput(inputVisible)
            }
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun visibleInput(visible: Boolean) {
        // Example: after init inputVisible is true, so the first tap calls visibleInput(true),
        // which shows the plain password, swaps to the focused icon and sets inputVisible to
        // false. The second tap then masks it again.
        findViewById<AppCompatTextView>(R.id.tv_detail_password).transformationMethod = if (visible) {
            inputVisible = false
            findViewById<AppCompatImageView>(R.id.iv_visible).setImageFromKtx(context,context.getDrawable(R.drawable.editor_ic_cat_priavte_focused))
            HideReturnsTransformationMethod.getInstance()
        } else {
            inputVisible = true
            findViewById<AppCompatImageView>(R.id.iv_visible).setImageFromKtx(context,context.getDrawable(R.drawable.editor_ic_cat_priavte))
            PasswordTransformationMethod.getInstance()
        }
    }


}
