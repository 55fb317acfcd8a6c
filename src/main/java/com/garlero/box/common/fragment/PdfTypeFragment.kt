/*
 * Shows only the entries whose baseData passes isPdfFile, and passes the list, the selection
 * callback and tableIndex unchanged to BaseFileTypeFragment.
 */
package com.garlero.box.common.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.isPdfFile

/**
 *    PdfTypeFragment
 */
class PdfTypeFragment(
    dataList: MutableList<CommonStorageMultiItemEntity> = mutableListOf(),
    callback: onSelectedChangeCallback? = null,
    tableIndex: Int = -1
) : BaseFileTypeFragment(dataList = dataList,onSelectedChangeCallback = callback,tableIndex = tableIndex) {
    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> {
        return  dataList.filter {
            // Entries keep their original order, and an empty input gives an empty list.
            isPdfFile(it.baseData)
        } as MutableList<CommonStorageMultiItemEntity>
    }
}
