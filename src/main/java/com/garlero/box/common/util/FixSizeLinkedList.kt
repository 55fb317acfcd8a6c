/*
 * add evicts from the front until size is below capacity; with capacity 3 holding a, b, c, add(d)
 * leaves b, c, d.
 */
package com.garlero.box.common.util

import java.util.LinkedList

/**
 * 定长链表：满了之后再加入，丢弃最早的一项
 */
class FixSizeLinkedList<T>(private val capacity: Int) : LinkedList<T>() {

    override fun add(element: T): Boolean {
        while (size >= capacity) removeFirst()
        return super.add(element)
    }
}
