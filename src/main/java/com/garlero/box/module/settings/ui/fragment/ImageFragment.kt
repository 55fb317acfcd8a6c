/*
 * Lists only the stored entries whose baseData passes isImageFile, by giving the base fragment a
 * filter that drops the rest.
 */
package com.garlero.box.module.settings.ui.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.isImageFile

//图片
class ImageFragment(dataList: MutableList<CommonStorageMultiItemEntity> = mutableListOf()) : BaseFileFragment(dataList = dataList) {
    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> {
        // Entries that don't match become null and mapNotNull discards them, so the original order
        // is kept.
        return dataList.mapNotNull {
            if (isImageFile(it.baseData)) it else null
        } as MutableList<CommonStorageMultiItemEntity>
    }
}
