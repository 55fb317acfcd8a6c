/*
 * Fills FileListActivity.json from the launching intent's "Home_LABEL_FILE_LIST" string extra. The
 * current value is kept when the intent has no extras or lacks that key.
 */
package com.garlero.box.module.home.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 自动依赖注入：FileListActivity$$ARouter$$Autowired
 */
open class `FileListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a FileListActivity throws ClassCastException here.
        val substitute = target as FileListActivity
        substitute.run {
            if (intent.extras == null) {
                json = substitute.json
            } else {
                json = substitute.intent.extras!!.getString("Home_LABEL_FILE_LIST", json)
            }
        }
    }
}
