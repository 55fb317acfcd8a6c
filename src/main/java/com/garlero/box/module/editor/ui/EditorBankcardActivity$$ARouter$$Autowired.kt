/*
 * Fills EditorBankcardActivity.json from the "editor_bankcard" string extra of its intent. If the
 * extras bundle or the key is missing, the field's current value is kept.
 */
package com.garlero.box.module.editor.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditorBankcardActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws for any target that is not an EditorBankcardActivity.
        val substitute = target as EditorBankcardActivity
        substitute.json = substitute.intent.extras?.getString("editor_bankcard", substitute.json) ?: substitute.json
    }
}
