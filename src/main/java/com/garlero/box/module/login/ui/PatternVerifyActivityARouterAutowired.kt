/*
 * ARouter injector that copies the auto-lock flag from the launching intent into a
 * PatternVerifyActivity.
 */
package com.garlero.box.module.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects intent extras into PatternVerifyActivity
 */
class `PatternVerifyActivity$$ARouter$$Autowired` :ISyringe {
    private var serializationService:SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as PatternVerifyActivity).apply {
            // If the extra is absent, the activity's current value is kept, which is false by
            // default.
            isFromAutoLock =  intent.getBooleanExtra("Login_pattern_verify", isFromAutoLock)
        }
    }

}
