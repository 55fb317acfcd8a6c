/*
 * Shows every stored entry: the filter keeps all items in their original order.
 */
package com.garlero.box.module.settings.ui.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity

//全部
class AllFragment(dataList: MutableList<CommonStorageMultiItemEntity> = mutableListOf()) : BaseFileFragment(dataList = dataList) {
    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> {
        // The identity map returns a new list, so the base fragment never holds the caller's list
        // object.
        return dataList.map {
            it
        } as MutableList<CommonStorageMultiItemEntity>
    }
}
