package com.jalnovo.base.base.mvp

import android.os.Bundle
import com.jalnovo.base.base.BaseActivity

/**
 * MVP Activity：创建 Presenter，绑定 View 与生命周期；布局由 getLayoutId() 给出
 */
abstract class BaseMvpActivity<P : BasePresenter<*, *>> : BaseActivity(), BaseView {

    lateinit var mPresenter: P
        private set

    abstract fun createPresenter(): P?

    /**
     * The presenter exists before BaseActivity.onCreate runs the init hooks that use it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = createPresenter()!!
        (mPresenter as BasePresenter<BaseView, *>).attachView(this)
        lifecycle.addObserver(mPresenter)
        super.onCreate(savedInstanceState)
    }

    override fun initContentView() {
        setContentView(getLayoutId())
    }

    override fun showDialog() = showLoadingDialog()

    override fun cancelDialog() = cancelLoadingDialog()

    override fun showLoading() = showLoadSirLoading()

    override fun showEmpty() = showLoadSirEmpty()

    override fun showSuccess() = showLoadSirSuccess()

    override fun showError(msg: String) = showLoadSirError()
}
