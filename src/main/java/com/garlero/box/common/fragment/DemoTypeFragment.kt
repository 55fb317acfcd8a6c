/*
 * Shows only entries the isDemoFile check accepts, leaving display and selection to the base
 * fragment.
 */
package com.garlero.box.common.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.isDemoFile

class DemoTypeFragment(
    dataList: List<CommonStorageMultiItemEntity> = emptyList(),
    callback: onSelectedChangeCallback? = null,
    tableIndex: Int = -1
) :
    BaseFileTypeFragment(
        dataList = dataList,
        onSelectedChangeCallback = callback,
        tableIndex = tableIndex
    ) {

    /**
     * Returns a new list of accepted items, so an empty input yields an empty list; it runs during
     * base construction.
     */
    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> {
        return dataList.filter {
            val isDemoFile = isDemoFile(it.baseData)
            isDemoFile
        }.toMutableList()
    }
}
