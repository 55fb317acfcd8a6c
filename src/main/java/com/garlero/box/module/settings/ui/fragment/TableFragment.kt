/*
 * Shows only the file entries whose baseData counts as a table file.
 */
package com.garlero.box.module.settings.ui.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.isTableFile

class TableFragment(dataList: MutableList<CommonStorageMultiItemEntity> = mutableListOf()) : BaseFileFragment(dataList = dataList) {

    /**
     * filter builds a new list, so the list passed in is left unchanged, and the result is then
     * cast to MutableList.
     */
    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> = dataList.filter { isTableFile(it.baseData) } as MutableList<CommonStorageMultiItemEntity>
}
