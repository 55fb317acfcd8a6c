/*
 * Shows only blockchain entries, leaving the list view, selection toggling and refreshing to the
 * base fragment.
 */
package com.garlero.box.common.fragment

import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.bean.CommonStorageMultiItemEntity

class BlockchainTypeFragment(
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
     * Keeps items whose baseData is BlockchainData; it runs during base construction, so it may
     * use only its argument.
     */
    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> {
        return dataList.filter {
            val baseData = it.baseData
            baseData is BlockchainData
        }.toMutableList()
    }
}
