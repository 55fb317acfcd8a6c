/*
 * Hides private entries when private mode is on: each helper asks Config.getPrivateMode(true) and,
 * if it returns true, keeps only items whose isPrivateMode flag is false. Otherwise it returns the
 * input list itself. The helpers differ only in element type.
 */
package com.garlero.box.common.util

import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.HomeListSection
import com.garlero.box.common.storage.Config

class DataOperation {
    companion object {
        /**
         * When filtering applies, the result is a new list, so callers should not rely on it being
         * the input instance.
         */
        fun filterPrivateMode(dataList: List<CommonStorageMultiItemEntity>): List<CommonStorageMultiItemEntity> {
            return if (Config.getPrivateMode(true)) {
                dataList.filter { !it.baseData.isPrivateMode }
            } else {
                dataList
            }
        }

        fun filterPrivateModeFromHomeListSection(dataList: List<HomeListSection>): List<HomeListSection> {
            return if (Config.getPrivateMode(true)) {
                dataList.filter { !it.baseData.isPrivateMode }
            } else {
                dataList
            }
        }

        fun filterPrivateModeBaseData(dataList: List<BaseData>): List<BaseData> {
            return if (Config.getPrivateMode(true)) {
                dataList.filter { !it.isPrivateMode }
            } else {
                dataList
            }
        }
    }
}
