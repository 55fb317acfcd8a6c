/*
 * Copies the "editor_password" string extra from the launching intent into
 * EditorPasswordActivity.json, where the activity later parses it as the record to edit.
 */
package com.garlero.box.module.editor.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "editor_password" extra into [EditorPasswordActivity].
 */
class `EditorPasswordActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: EditorPasswordActivity = target as EditorPasswordActivity
        // If there is no extras bundle or no value under the key, json keeps its current value;
        // otherwise the extra overwrites it.
        substitute.json = if (substitute.intent.getExtras() == null) substitute.json else substitute.intent.getExtras()!!.getString("editor_password", substitute.json)
    }

}
