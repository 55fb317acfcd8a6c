package com.jalnovo.base.base.mvp

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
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
    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = createPresenter().boundTo(this, this)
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

/** The presenter attached to [view] and observing [owner]'s lifecycle. */
@Suppress("UNCHECKED_CAST")
internal fun <P : BasePresenter<*, *>> P?.boundTo(view: BaseView, owner: LifecycleOwner): P =
    this!!.also { (it as BasePresenter<BaseView, *>).attachView(view); owner.lifecycle.addObserver(it) }
