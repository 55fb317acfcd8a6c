/*
 * Shows only the entries whose baseData is a LoginData, and passes the list, the selection
 * callback and tableIndex unchanged to BaseFileTypeFragment.
 */
package com.garlero.box.common.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.LoginData

/**
 *    登陆帐号 TypeFragment
 */
class LoginTypeFragment(
    dataList: MutableList<CommonStorageMultiItemEntity> = mutableListOf(),callback: onSelectedChangeCallback? = null,
    tableIndex: Int = -1
) : BaseFileTypeFragment(dataList = dataList,onSelectedChangeCallback = callback,tableIndex = tableIndex) {
    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> {
        return dataList.filter {
            // The cast to MutableList succeeds because Kotlin's filter builds an ArrayList.
            it.baseData is LoginData
        } as MutableList<CommonStorageMultiItemEntity>
    }
}
