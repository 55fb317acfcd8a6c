/*
 * Activity whose content is the layout ID passed to its constructor, with a transparent status bar
 * and a black navigation bar. The back icon and the look link close it. The pay button opens the
 * /Vip/service route and then closes this screen. When network data is set up, it runs
 * queryCurrentVip on the IO dispatcher.
 */
package com.garlero.box.module.prompt

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.base.base.BaseActivity
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.model.queryCurrentVip
import com.garlero.box.module.vip.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VipBuyActivity(
  private val layoutId: Int = R.layout.vip_activity_vip_buy
) : BaseActivity() {

  override fun getStatusBarBgColor(): Int =
    android.R.color.transparent

  override fun getNavigationBarColor(): Int =
    R.color.common_black

  /**
   * Returns false, so content can draw under the transparent status bar.
   */
  override fun isFitsSystemWindows(): Boolean = false

  override fun getLayoutId(): Int = layoutId

  override fun initContentView() {
    setContentView(getLayoutId())
  }

  override fun initClick() {
    super.initClick()
    findViewById<AppCompatImageView>(R.id.iv_back).onClick {
      finish()
    }
    findViewById<AppCompatTextView>(R.id.tv_look).onClick {
      finish()
    }
    findViewById<QMUIRoundButton>(R.id.btn_pay).onClick {
      startActivityFromKtx("/Vip/service")
      finish()
    }
  }

  override fun initNetworkData() {
    super.initNetworkData()
    // GlobalScope is not cancelled when this activity finishes, so the query may finish after the
    // screen is gone.
    GlobalScope.launch(Dispatchers.IO) {
      queryCurrentVip()
    }
  }

}
