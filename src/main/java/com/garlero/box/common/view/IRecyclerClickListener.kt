/*
 * Item click, long-click and child-click callbacks with empty defaults, so implementers override
 * only the ones they need.
 */
package com.garlero.box.common.view

/**
 * 列表相应回调
 */
interface IRecyclerClickListener<T> {
    fun onItemClick(data: T, position: Int) {}

    fun onItemLongClick(data: T, position: Int): Boolean = false //返回true代表消费事件不再向下传递

    fun onItemChildClick(data: T, position: Int) {}
}
