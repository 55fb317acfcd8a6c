/*
 * Receives tag selection toggles from LabelGroupListAdapter, with onAdd on select and onRemove on
 * clear.
 */
package com.garlero.box.common.adapter

import com.garlero.box.common.bean.Tag

interface OnSelectedChangeListener {
    fun onRemove(tag: Tag)
    fun onAdd(tag: Tag)
}
