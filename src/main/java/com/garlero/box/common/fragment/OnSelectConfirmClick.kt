/*
 * Callback that receives the selected entries when a selection is confirmed.
 */
package com.garlero.box.common.fragment

import com.garlero.box.common.bean.CommonStorageMultiItemEntity

interface OnSelectConfirmClick {
    fun onClick(selectList: List<CommonStorageMultiItemEntity>)
}
