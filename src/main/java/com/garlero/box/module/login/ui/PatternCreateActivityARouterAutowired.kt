/*
 * Copies the "Login_pattern_create" string extra into the activity's dbchainKeyJson field.
 */
package com.garlero.box.module.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PatternCreateActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as PatternCreateActivity).run {
            if (intent.extras == null) dbchainKeyJson = this.dbchainKeyJson
            else {
                // If the key is absent, getString returns the field's current value, so it stays
                // unchanged.
                dbchainKeyJson = intent.extras!!.getString("Login_pattern_create", dbchainKeyJson)
            }
        }
    }

}
