/*
 * Lists every storage entry unfiltered; the base fragment handles display and selection.
 */
package com.garlero.box.common.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity

class FileAllFragment(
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
     * Accepts every item but copies it into a new mutable list, so setNewData's clear never
     * touches the caller's list.
     */
    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> {
        return dataList.filter {
            true
        }.toMutableList()
    }
}
