/*
 * Shows only the entries that isOtherFileType accepts, and passes the list, the selection callback
 * and tableIndex unchanged to BaseFileTypeFragment.
 */
package com.garlero.box.common.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.isOtherFileType

/**
 *    其他类型文件 TypeFragment
 */
class OtherTypeFragment(
    dataList: MutableList<CommonStorageMultiItemEntity> = mutableListOf(),
    callback: onSelectedChangeCallback? = null,
    tableIndex: Int = -1
) : BaseFileTypeFragment(dataList = dataList, onSelectedChangeCallback = callback, tableIndex = tableIndex) {

    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> {
        return dataList.filter {
            // The test is applied to each entry's baseData, not to the entry itself.
            isOtherFileType(it.baseData)
        } as MutableList<CommonStorageMultiItemEntity>
    }
}
