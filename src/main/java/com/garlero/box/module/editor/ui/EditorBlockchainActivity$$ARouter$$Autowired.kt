/*
 * Copies the "editor_blockchain" string extra from the launching intent into
 * EditorBlockchainActivity.json, so that field holds the record's JSON before the activity reads
 * it.
 */
package com.garlero.box.module.editor.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the "editor_blockchain" extra into [EditorBlockchainActivity].
 */
class `EditorBlockchainActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: EditorBlockchainActivity = target as EditorBlockchainActivity
        // With no extras bundle, or no value under the key, json keeps whatever it already held;
        // otherwise the extra's value replaces it.
        substitute.json = if (substitute.intent.getExtras() == null) substitute.json else substitute.intent.getExtras()!!.getString("editor_blockchain", substitute.json)
    }

}
