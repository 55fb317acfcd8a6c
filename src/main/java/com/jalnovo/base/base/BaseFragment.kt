/*
 * Base for fragments that runs setup hooks from onViewCreated and optionally wraps a placeholder
 * view with LoadSir. It tracks visibility across both pause/resume and show/hide. visibleState
 * holds the last hidden flag, and isVisibleFragment holds the last value passed to
 * onFragmentVisibleChanged. Overrides of onFragmentVisibleChanged must call super so that onPause
 * keeps working. mActivity is set between onAttach and onDetach and lets the loading-dialog
 * helpers reuse the host BaseActivity's dialog.
 */
package com.jalnovo.base.base

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.jalnovo.loadsir.showEmpty
import com.jalnovo.loadsir.showError
import com.jalnovo.loadsir.showLoading
import com.jalnovo.loadsir.showSuc
import com.jalnovo.loadsir.callback.LoadingCallback
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

/**
 * 封装 Fragment 优化
 *
 * 1.onFragmentVisibleChanged 方法优化 √
 * 2.LoadSir 优化 √
 */
abstract class BaseFragment : Fragment() {
    /**
     * 页面布局管理者
     */
    private var loadService: LoadService<Any>? = null
    /**
     * This field is written only by onFragmentVisibleChanged. onPause reads it so that an
     * invisible report is sent once, not on every pause.
     */
    protected var isVisibleFragment = false
    /**
     * The cast throws ClassCastException when the host is not an AppCompatActivity.
     */
    var mActivity: AppCompatActivity? = null
        protected set

    /**
     * 可见状态
     */
    private var visibleState = true

    /**
     * 获取布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化控件
     */
    protected open fun initView(view: View) {}

    /**
     * 点击事件监听
     */
    protected open fun initClick(view: View) {}

    /**
     * 初始化网络数据
     */
    protected open fun initNetworkData() {}

    /**
     * 公共初始化
     */
    protected open fun initCommon(view: View) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = activity as AppCompatActivity?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LoadSir is registered before the subclass hooks, so loadService exists by the time
        // initNetworkData may call the showLoadSir methods.
        initLoadSir()
        initView(view)
        initClick(view)
        initCommon(view)
        initNetworkData()
    }

    override fun onResume() {
        super.onResume()
        // For example, after hide() calls onHiddenChanged(true), visibleState is false. A later
        // pause then reports nothing because isVisibleFragment is already false, and the following
        // resume reports nothing either.
        if (visibleState) {
            onFragmentVisibleChanged(true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (isVisibleFragment) {
            onFragmentVisibleChanged(false)
        }
    }

    open fun onFragmentVisibleChanged(visible: Boolean) {
        isVisibleFragment = visible
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The change is reported immediately, even when the fragment is not resumed. Showing a
        // fragment therefore reports true whatever its lifecycle state.
        visibleState = !hidden
        onFragmentVisibleChanged(visibleState)
    }

    override fun onDetach() {
        super.onDetach()
        // After detach, the loading-dialog helpers do nothing because mActivity is null.
        mActivity = null
    }

    /**
     * 设置显示占位布局
     *
     * @return 默认为 null
     */
    protected open fun getLoadSirPlaceholderView(): View? = null

    protected open fun onLoadSirReload() {
        loadService?.showCallback(LoadingCallback::class.java)
        initNetworkData()
    }

    /**
     * LoadSir 初始化
     */
    protected open fun initLoadSir() {
        val loadSirPlaceholderView = getLoadSirPlaceholderView()
        // Unlike BaseActivity, there is no isInitLoadSir switch here; returning a null view is the
        // only way to turn LoadSir off.
        if (loadSirPlaceholderView != null) {
            loadService = LoadSir.getDefault().register(loadSirPlaceholderView, object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    onLoadSirReload()
                }
            })
        }
    }

    /**
     * 设置加载中页面
     */
    protected fun showLoadSirLoading() {
        loadService?.showLoading()
    }

    /**
     * 设置空页面
     */
    protected fun showLoadSirEmpty() {
        loadService?.showEmpty()
    }

    /**
     * 设置内容展示
     */
    protected fun showLoadSirSuccess() {
        loadService?.showSuc()
    }

    /**
     * 设置网络错误页面
     */
    protected fun showLoadSirError() {
        loadService?.showError()
    }


    /**
     * 使用 activity 的加载框
     *
     * @param str 等待提示
     */
    protected open fun showLoadingDialogForActivity(str: String = "") {
        val activity = mActivity
        // The call is skipped when the fragment is detached or the host does not extend
        // BaseActivity. Otherwise it shares the host's single dialog, so the first caller's text
        // sticks.
        if (activity is BaseActivity) {
            activity.showLoadingDialog(str)
        }
    }

    /**
     * 取消使用 activity 的加载框
     */
    protected fun cancelLoadingDialogForActivity() {
        val mActivity = mActivity
        if (mActivity is BaseActivity) {
            mActivity.cancelLoadingDialog()
        }
    }

}
