/*
 * Lists only the stored entries whose baseData is a LoginData, by giving the base fragment a
 * filter that drops every other entry.
 */
package com.garlero.box.module.settings.ui.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.LoginData

//登录
class LoginFragment(dataList: MutableList<CommonStorageMultiItemEntity> = mutableListOf()) : BaseFileFragment(dataList = dataList) {
    override fun filter(dataList: List<CommonStorageMultiItemEntity>): MutableList<CommonStorageMultiItemEntity> {
        // Entries that don't match become null and mapNotNull discards them, so the original order
        // is kept.
        return dataList.mapNotNull {
            if (it.baseData is LoginData) it else null
        } as MutableList<CommonStorageMultiItemEntity>
    }
}
