/*
 * Copies the two string extras into CatBlockchainActivity's json and recyclerHide fields when
 * ARouter injects the activity.
 */
package com.garlero.box.module.editor.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the activity's intent-extra fields; ARouter finds this class by its name.
class `CatBlockchainActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CatBlockchainActivity

        // A missing bundle or key keeps the field's current value.
        substitute.json = substitute.intent.extras?.getString("editor_blockchain_cat", substitute.json) ?: substitute.json
        substitute.recyclerHide = substitute.intent.extras?.getString("editor_recycler_hide", substitute.recyclerHide) ?: substitute.recyclerHide

    }
}
