package com.jalnovo.base.base.mvp

/**
 * MVP 的 View 层：加载框与 LoadSir 页面状态
 */
interface BaseView {
    /** 显示加载框 */
    fun showDialog()

    /** 关闭加载框 */
    fun cancelDialog()

    /** 显示加载中页面 */
    fun showLoading()

    /** 显示空页面 */
    fun showEmpty()

    /** 显示内容 */
    fun showSuccess()

    /** 显示错误页面 */
    fun showError(msg: String)
}
