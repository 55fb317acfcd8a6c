/*
 * Keeps only the entries whose baseData passes isImageFile, in their original order, while the
 * other constructor arguments pass straight to BaseFileTypeFragment.
 */
package com.garlero.box.common.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.isImageFile

class ImageTypeFragment(dataList: List<CommonStorageMultiItemEntity> = emptyList(), onSelectedChangeCallback: onSelectedChangeCallback? = null, tableIndex: Int = -1) :
    BaseFileTypeFragment(dataList = dataList, onSelectedChangeCallback = onSelectedChangeCallback, tableIndex = tableIndex) {
    /**
     * Builds a new list, so the input stays unchanged, and an empty input gives an empty list.
     */
    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> {
        val resultDataList = mutableListOf<CommonStorageMultiItemEntity>()
        dataList.forEach {
            if (isImageFile(it.baseData)) {
                resultDataList.add(it)
            }
        }
        return resultDataList
    }
}
