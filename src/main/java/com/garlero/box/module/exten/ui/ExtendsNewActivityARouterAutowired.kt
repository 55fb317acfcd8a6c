/*
 * Injects the route argument into ExtendsNewActivity.extendsName from the launch intent extras.
 */
package com.garlero.box.module.exten.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ExtendsNewActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val raw = target as ExtendsNewActivity
    // The current value is kept when the intent has no extras or lacks the key.
    raw.extendsName = if (raw.intent.extras == null) raw.extendsName else raw.intent.extras!!.getString("extends_extends_namen_ew", raw.extendsName)
  }
}
