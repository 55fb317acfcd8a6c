/*
 * Lists only the stored entries whose baseData is a BlockchainData, by giving the base fragment a
 * filter that drops every other entry.
 */
package com.garlero.box.module.settings.ui.fragment

import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.bean.CommonStorageMultiItemEntity

//区块链
class BlockchainFragment(dataList: MutableList<CommonStorageMultiItemEntity> = mutableListOf()) : BaseFileFragment(dataList = dataList) {
    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> {
        // Entries that don't match become null and mapNotNull discards them, so the original order
        // is kept.
        return dataList.mapNotNull {
            if (it.baseData is BlockchainData) it else null
        } as MutableList<CommonStorageMultiItemEntity>
    }
}
