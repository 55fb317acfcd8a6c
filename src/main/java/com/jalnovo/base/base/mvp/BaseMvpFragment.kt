/*
 * Fragment base that creates its presenter in onCreate, binds it through boundTo as view and
 * lifecycle observer, and inflates getLayoutId() itself. BaseView calls go to BaseFragment's
 * activity loading dialog and LoadSir helpers.
 */
package com.jalnovo.base.base.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalnovo.base.base.BaseFragment

/**
 * MVP Fragment：创建 Presenter，绑定 View 与生命周期；布局由 getLayoutId() 给出
 */
abstract class BaseMvpFragment<P : BasePresenter<*, *>> : BaseFragment(), BaseView {

    lateinit var mPresenter: P
        private set

    abstract fun createPresenter(): P?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // boundTo throws on a null presenter. The presenter exists before onCreateView and the
        // init hooks run.
        mPresenter = createPresenter().boundTo(this, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun showDialog() = showLoadingDialogForActivity()

    override fun cancelDialog() = cancelLoadingDialogForActivity()

    override fun showLoading() = showLoadSirLoading()

    override fun showEmpty() = showLoadSirEmpty()

    override fun showSuccess() = showLoadSirSuccess()

    /**
     * msg is ignored; only the LoadSir error page is shown.
     */
    override fun showError(msg: String) = showLoadSirError()
}
