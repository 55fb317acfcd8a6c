/*
 * Wraps a BaseData as a section; isHeader returns the header flag, default false.
 */
package com.garlero.box.common.bean

import com.chad.library.adapter.base.entity.JSectionEntity

class HomeListSection(
    private val header: Boolean = false,
    val baseData: BaseData
) :
    JSectionEntity() {
    override val isHeader: Boolean get() {
        return header
    }
}
