/*
 * Base for screens that performs setup in onCreate in a fixed order: router injection, portrait
 * lock, ImmersionBar bar styling, the subclass layout, an optional LoadSir wrapper, and then the
 * click, common and network hooks. Subclasses override the open getters to change bar colours,
 * orientation and LoadSir use. They call the showLoadSir methods to switch between loading, empty,
 * error and content states. One lazily built LoadingDialog serves every caller, fragments
 * included, and is closed in onDestroy. After normal dispatch, each touch event also triggers the
 * BaseApplication action, if one is set.
 */
package com.jalnovo.base.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.jalnovo.base.R
import com.jalnovo.base.util.LoadingDialog
import com.jalnovo.loadsir.callback.EmptyCallback
import com.jalnovo.loadsir.callback.ErrorCallback
import com.jalnovo.loadsir.callback.LoadingCallback
import com.gyf.barlibrary.ImmersionBar
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

abstract class BaseActivity : RxAppCompatActivity() {
    /**
     * 页面布局管理者
     */
    private var loadService: LoadService<Any>? = null

    /**
     * 加载框
     */
    private var mLoadingDialog: LoadingDialog? = null

    /**
     * This is called from the reload listener registered in initLoadSir. The loading callback is
     * shown before initNetworkData so the placeholder shows progress while data is requested. When
     * LoadSir was not registered, only initNetworkData runs.
     */
    protected open fun onLoadSirReload() {
        loadService?.showCallback(LoadingCallback::class.java)
        initNetworkData()
    }

    /**
     * 初始化布局
     */
    abstract fun initContentView()

    /**
     * 获取布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * 点击事件监听
     */
    protected open fun initClick() {}

    /**
     * 初始化网络数据
     */
    protected open fun initNetworkData() {}

    /**
     * 公共初始化
     */
    protected open fun initCommon() {}

    /**
     * 是否将 fitsSystemWindows 设置为 true
     *
     * @return 默认为 true
     */
    protected open fun isFitsSystemWindows(): Boolean {
        return true
    }

    /**
     * 设置状态栏背景颜色
     */
    protected open fun getStatusBarBgColor(): Int {
        // This is a color resource id, not a color value, and it is handed to
        // ImmersionBar.statusBarColor.
        return R.color.color_title_bar_bg
    }


    /**
     * 设置导航栏背景颜色
     */
    protected open fun getNavigationBarColor(): Int {
        return android.R.color.transparent
    }

    /**
     * 是否使用 LoadSir
     *
     * @return 默认为 true
     */
    protected open fun isInitLoadSir(): Boolean {
        return true
    }

    /**
     * 设置显示占位布局
     *
     * @return 默认为 null
     */
    protected open fun getLoadSirPlaceholderView(): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ARouter fills the @Autowired fields here, before the layout and hooks below run and can
        // read them.
        ARouter.getInstance().inject(this)
        initScreenOrientation()
        initStatusBar()
        initContentView()
        // This runs after initContentView, so an override of getLoadSirPlaceholderView can look up
        // views from the layout that has just been set.
        initLoadSir()
        initClick()
        initCommon()
        // This runs last, so loadService already exists and the showLoadSir methods work from
        // inside it.
        initNetworkData()
    }

    /**
     * LoadSir 初始化
     */
    private fun initLoadSir() {
        val loadSirPlaceholderView = getLoadSirPlaceholderView()
        // Both conditions must hold. If either fails, loadService stays null and every showLoadSir
        // call and the reload path quietly skip their LoadSir step.
        if (loadSirPlaceholderView != null && isInitLoadSir()) {
            loadService = LoadSir.getDefault().register(loadSirPlaceholderView, Callback.OnReloadListener { v -> onLoadSirReload() })
        }
    }

    /**
     * 设置加载中页面
     */
    protected fun showLoadSirLoading() {
        loadService?.showCallback(LoadingCallback::class.java)
    }

    /**
     * 设置空页面
     */
    protected fun showLoadSirEmpty() {
        loadService?.showCallback(EmptyCallback::class.java)
    }

    /**
     * 设置内容展示
     */
    protected fun showLoadSirSuccess() {
        loadService?.showSuccess()
    }

    /**
     * 设置网络错误页面
     */
    protected fun showLoadSirError() {
        loadService?.showCallback(ErrorCallback::class.java)
    }

    /**
     * 状态栏字体是否为深色
     *
     * @return 默认 false
     */
    protected open fun isStatusBarDarkFont(): Boolean {
        return false
    }

    /**
     * 初始化状态栏
     */
    private fun initStatusBar() {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.fitsSystemWindows(isFitsSystemWindows())

        //设置状态栏颜色
        mImmersionBar.statusBarColor(getStatusBarBgColor())
        mImmersionBar.statusBarDarkFont(isStatusBarDarkFont())

        //设置导航栏颜色
        mImmersionBar.navigationBarColor(getNavigationBarColor())
        // None of the settings above take effect until init() applies them, so this call must come
        // last.
        mImmersionBar.init()
    }

    /**
     * 系统直接通过 style 设置的透明主题，当调用 setRequestedOrientation 时会崩溃
     * applyOrientation 直接跳到 Exception
     */
    private fun initScreenOrientation() {
        // A subclass that returns false skips both the translucency conversion and the orientation
        // lock.
        if (!isScreenPortrait()) {
            return
        }
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= Build.VERSION_CODES.O) {
            // Any Throwable from the reflective lookup or call is swallowed, so the orientation
            // request below still runs even when the method is absent.
            try {
                val method = Activity::class.java.getDeclaredMethod("convertFromTranslucent")
                method.isAccessible = true
                method.invoke(this)
            } catch (t: Throwable) {
            }
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * 是否固定竖屏
     */
    protected open fun isScreenPortrait(): Boolean {
        return true
    }

    /**
     * 展示加载框
     *
     * @param str 等待提示
     */
    fun showLoadingDialog(str: String = "") {
        // A finishing Activity neither builds nor shows the dialog.
        if (isFinishing) {
            return
        }
        // The dialog is built only once, so str takes effect only on the first call. For example,
        // calling showLoadingDialog("A") and then showLoadingDialog("B") reuses the dialog that
        // was built with "A".
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(this, str)
        }
        mLoadingDialog?.showLoadingDialog()
    }

    /**
     * 关闭加载框
     */
    fun cancelLoadingDialog() {
        // If the dialog was never shown, nothing happens, so calling this from onDestroy is
        // harmless.
        if (mLoadingDialog != null) {
            mLoadingDialog!!.closeLoadingDialog()
        }
    }

    /**
     * 当Activity销毁时，关闭加载框
     */
    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy()
        cancelLoadingDialog()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // super runs first and its result is returned unchanged, so the global action fires after
        // dispatch for every event (down, move and up alike) and can never consume one.
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        val application = application
        if (application is BaseApplication) {
            val action = application.action
            action?.onAction()
        }
        return dispatchTouchEvent
    }
}
