/*
 * Copies the "settings_about_problem_detail" string extra into HelpDetailActivity.json, and keeps
 * the field's current value when the extras or the key are missing.
 */
package com.garlero.box.module.settings.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name.
class `HelpDetailActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if inject is given any other target.
    val substitute = target as HelpDetailActivity
    substitute.json = substitute.intent.extras?.getString("settings_about_problem_detail", substitute.json) ?: substitute.json
  }
}
