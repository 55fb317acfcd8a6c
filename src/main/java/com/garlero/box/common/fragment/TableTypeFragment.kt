/*
 * Page that keeps only the entries isTableFile accepts, passing the list, callback and tab index
 * on to BaseFileTypeFragment. The defaults leave it empty, with no callback and index -1.
 */
package com.garlero.box.common.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.ktx.isTableFile

class TableTypeFragment(
    dataList: List<CommonStorageMultiItemEntity> = emptyList(),
    onSelectedChangeCallback: onSelectedChangeCallback? = null,
    tableIndex: Int = -1
) : BaseFileTypeFragment(
    dataList = dataList,
    onSelectedChangeCallback = onSelectedChangeCallback,
    tableIndex = tableIndex
) {

    override fun filter(dataList: List<CommonStorageMultiItemEntity>) =
        dataList.filter {
            isTableFile(it.baseData)
        } as MutableList<CommonStorageMultiItemEntity>

}
