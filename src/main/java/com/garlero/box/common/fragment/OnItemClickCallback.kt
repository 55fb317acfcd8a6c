/*
 * Callback that hands a clicked ItemBean to its listener.
 */
package com.garlero.box.common.fragment

interface OnItemClickCallback {
    fun onItemClick(itemBean: ItemBean)
}
