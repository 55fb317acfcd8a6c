/*
 * Fills ExtendsModifyActivity.json from the launching intent's "extends_extends_modify" string
 * extra; if extras are absent, the field keeps its current value.
 */
package com.garlero.box.module.exten.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ExtendsModifyActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService =
      ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws if the target is any other class.
    val substitute: ExtendsModifyActivity = target as ExtendsModifyActivity
    substitute.json =
      substitute.intent.extras?.getString("extends_extends_modify", substitute.json) ?: substitute.json
  }
}
