/*
 * Copies the string extras "editor_password_cat" and "editor_recycler_hide" from the target
 * activity's intent into its json and recyclerHide fields. When the bundle or a key is missing,
 * the field keeps the value it already had.
 */
package com.garlero.box.module.editor.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CatPasswordActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if this injector is given any object other than a CatPasswordActivity.
        val substitute = target as CatPasswordActivity
        substitute.json = substitute.intent.extras?.getString("editor_password_cat", substitute.json) ?: substitute.json
        substitute.recyclerHide = substitute.intent.extras?.getString("editor_recycler_hide", substitute.recyclerHide) ?: substitute.recyclerHide
    }
}
