package com.jalnovo.base.base

/**
 * 点击事件监听回调函数
 */
interface IAction {
    /**
     * 全局页面点击监听
     */
    fun onAction()
}
