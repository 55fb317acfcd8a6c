/*
 * Wraps a BaseData for a multi-type list, where itemType picks the item view type; id defaults to
 * "-1".
 */
package com.garlero.box.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class CommonStorageMultiItemEntity(
    override val itemType: Int,
    val baseData: BaseData,
    val id: String = "-1"
) : MultiItemEntity
