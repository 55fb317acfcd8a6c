/*
 * Bottom sheet base that creates its presenter in onCreate, attaches itself as the presenter's
 * view and lets the presenter observe the sheet's lifecycle.
 */
package com.jalnovo.base.base.mvp

import android.os.Bundle
import com.jalnovo.base.base.BaseFullBottomSheetFragment

/**
 * MVP 底部弹窗：创建 Presenter，绑定 View 与生命周期
 */
abstract class BaseMvpBottomFragment<P : BasePresenter<*, *>> : BaseFullBottomSheetFragment(), BaseView {

    lateinit var mPresenter: P
        private set

    abstract fun createPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so any kept bean is restored first. A null presenter throws
        // inside boundTo.
        mPresenter = createPresenter().boundTo(this, this)
    }

    override fun showLoading() = showLoadSirLoading()

    override fun showEmpty() = showLoadSirEmpty()

    override fun showSuccess() = showLoadSirSuccess()

    override fun showError(msg: String) = showLoadSirError()
}
