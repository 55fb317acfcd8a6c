/*
 * Edit screen for one InheritBean that arrives as a JSON string. It displays the record's fields
 * and lets the user change the receive time and memo, then sends the original and the edited
 * object to ModifyPresenter. json has to be set before initContentView runs; if it is null, the
 * fields stay empty and the right title action does nothing. After the presenter reports success,
 * the new record is kept and the screen closes.
 */
package com.garlero.box.module.exten.ui

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.TitlebarView
import com.garlero.box.common.model.interceptVIP
import com.garlero.box.common.view.DateView
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.util.interceptInheritComplete
import com.garlero.box.module.exten.R
import com.garlero.box.module.exten.mvp.modify.ModifyContract
import com.garlero.box.module.exten.mvp.modify.ModifyPresenter
import java.util.Date

class ExtendsModifyActivity @JvmOverloads constructor(private val layoutId: Int = R.layout.exten_activity_extends_modify) :
  BaseMvpActivity<ModifyPresenter>(),
  ModifyContract.View {

  /**
   * Exposed as a plain field so the intent injector can assign it directly.
   */
  @JvmField
  var json: String? = null

  /**
   * @desc : 正在编辑中的数据
   */
  private var oldData: InheritBean? = null

  override fun getLayoutId(): Int {
    return layoutId
  }

  override fun createPresenter(): ModifyPresenter {
    return ModifyPresenter()
  }

  override fun initContentView() {
    super.initContentView()

    this.json?.let {
      // If parsing yields null, nothing is filled in and saving stays disabled.
      oldData = JsonParseProxy.toObject(it, InheritBean::class.java)
      oldData?.let { inherit ->
        findViewById<TitlebarView>(R.id.titlebar_view).apply {
          setCenterText(inherit.name)
        }

        findViewById<AppCompatTextView>(R.id.tv_inherit_name).apply {
          // The common_extends_name format string receives the receiver's nickname.
          text = String.format(
            getString(com.garlero.box.common.R.string.common_extends_name),
            inherit.receive_nikename
          )
        }

        findViewById<AppCompatTextView>(R.id.tv_address).apply {
          text = "「${inherit.receive_address}」"
        }
        // receive_time is a numeric string read as epoch milliseconds; a non-numeric value makes
        // toLong throw.
        findViewById<DateView>(R.id.tv_time).setValue(Date(inherit.receive_time.toLong()))

        findViewById<AppCompatEditText>(R.id.et_remark).apply {
          setText(inherit.memo)
        }

      }
    }
  }

  override fun initClick() {
    super.initClick()

    findViewById<TitlebarView>(R.id.titlebar_view).apply {

      setOnClickForTextRight {
        // The VIP check runs first, then the completed-record check; either one returning true
        // stops the save.
        if (interceptVIP(this@ExtendsModifyActivity)) return@setOnClickForTextRight
        oldData?.let {
          if (interceptInheritComplete(it)) return@setOnClickForTextRight
          // Edits go on the object Inherit.copy returns, while oldData is passed unchanged so the
          // presenter gets both versions.
          Inherit.copy(it).let { self ->
            self.receive_time =
              this@ExtendsModifyActivity.findViewById<DateView>(R.id.tv_time).time.toString()
            self.memo = this@ExtendsModifyActivity.findViewById<AppCompatEditText>(R.id.et_remark).text.toString()
            mPresenter.modify(oldData!!, self)
          }
        }

      }

      setOnClickForIconLeft {
        finish()
      }

    }

  }

  /**
   * Called by the presenter when the change succeeds; the new record is stored before the screen
   * closes.
   */
  override fun modifySuccess(newData: InheritBean) {
    oldData = newData
    finish()
  }


}
