/*
 * Fills MnemonicVerifyActivity.walletJson from the extras of the intent that launched it, when
 * ARouter injects route arguments.
 */
package com.garlero.box.module.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter 参数注入
 */
class `MnemonicVerifyActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not a MnemonicVerifyActivity. With no extras, or no
        // "Login_mnemonic_verify" entry, walletJson keeps its current value.
        val substitute = target as MnemonicVerifyActivity
        substitute.walletJson =
            if (substitute.intent.extras == null) substitute.walletJson else substitute.intent.extras!!.getString(
                "Login_mnemonic_verify",
                substitute.walletJson
            )
    }
}
