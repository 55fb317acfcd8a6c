package com.garlero.box.common.callback

/**
 *  desc: 编辑数据回调接口
 */
interface IEditorDataCallback<T> {
    /**
     * The getter may return null, and setData accepts null.
     */
    fun getData(): T?

    fun setData(data: T?)
}
