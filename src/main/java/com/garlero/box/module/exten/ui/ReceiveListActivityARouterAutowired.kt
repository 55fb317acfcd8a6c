/*
 * Fills ReceiveListActivity.json from the intent extra "extends_extends_list_receive". If the
 * extras or the key are missing, the field keeps its current value.
 */
package com.garlero.box.module.exten.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by its class name.
class `ReceiveListActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    /**
     * The target is cast without a check, so this injector only works for ReceiveListActivity.
     */
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as ReceiveListActivity
        substitute.json = substitute.intent.extras?.getString(
            "extends_extends_list_receive",
            substitute.json
        ) ?: substitute.json
    }
}
