/*
 * Copies two string extras from the launching intent of an UploadDetailActivity into its
 * jsonFileList and fileType fields. A field keeps its current value when the intent has no extras
 * bundle or lacks that key.
 */
package com.garlero.box.module.upload.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UploadDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not an UploadDetailActivity.
        val substitute = target as UploadDetailActivity
        substitute.jsonFileList = if (null == substitute.getIntent().getExtras()) substitute.jsonFileList else substitute.getIntent().getExtras().getString("upload_detail_file_list", substitute.jsonFileList)
        substitute.fileType = if (null == substitute.getIntent().getExtras()) substitute.fileType else substitute.getIntent().getExtras().getString("upload_detail_file_type_flag", substitute.fileType)
    }
}
