/*
 * Full-screen bottom sheet base. onCreateView inflates getLayoutId(), then onViewCreated registers
 * an optional LoadSir placeholder and calls initView, initClick and initNetworkData in that order.
 * onStart sizes the Material sheet container to getHeight() and opens it expanded. Every
 * showLoadSir helper and the reload path go through one loadService, so they do nothing when no
 * placeholder view is given. keepInArguments stores a bean as JSON in arguments, together with a
 * parse-back lambda that onCreate runs when the fragment is created again with saved state.
 */
package com.jalnovo.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.loadsir.showEmpty
import com.jalnovo.loadsir.showError
import com.jalnovo.loadsir.showLoading
import com.jalnovo.loadsir.showSuc
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

/**
 * 全展开的底部弹窗，与 BaseFragment 相同的初始化流程：
 * getLayoutId 布局 -> LoadSir -> initView -> initClick -> initNetworkData
 */
abstract class BaseFullBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set in onViewCreated from getLoadSirPlaceholderView(), and stays null when that returns
     * null.
     */
    private var loadService: LoadService<Any>? = null

    /** Hands the bean kept by keepInArguments back to its sheet. */
    private var restoreKept: ((String) -> Unit)? = null

    /**
     * Keeps [bean] in arguments as JSON. A sheet that Android re-creates through its no-argument
     * constructor gets it back through [restore] in onCreate; callbacks are not kept.
     */
    protected fun <T : Any> keepInArguments(bean: T, cls: Class<T>, restore: (T) -> Unit) {
        // Assigns a fresh Bundle, so any arguments set before this call are replaced.
        arguments = Bundle().also {
            it.putString(KEY_KEPT, JsonParseProxy.toJsonString(bean))
        }
        // cls lets the stored JSON be parsed back into T without a reified type parameter.
        restoreKept = { restore(JsonParseProxy.toObject(it, cls)) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Skipped on first creation. requireArguments() throws if arguments were never set,
            // and !! throws if KEY_KEPT is missing.
            restoreKept?.invoke(requireArguments().getString(KEY_KEPT)!!)
        }
    }

    /** 宿主 Activity，附着期间可用 */
    val mActivity: AppCompatActivity
        get() = requireActivity() as AppCompatActivity

    abstract fun getLayoutId(): Int

    protected open fun initView(view: View) {}

    protected open fun initClick(view: View) {}

    protected open fun initNetworkData() {}

    /**
     * 弹窗高度，默认铺满
     */
    protected open fun getHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * 设置显示占位布局，默认为 null（不使用 LoadSir）
     */
    protected open fun getLoadSirPlaceholderView(): View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the init hooks so they can already switch LoadSir states.
        getLoadSirPlaceholderView()?.let {
            loadService = LoadSir.getDefault().register(it, Callback.OnReloadListener { onLoadSirReload() })
        }
        initView(view)
        initClick(view)
        initNetworkData()
    }

    /**
     * The sheet opens fully expanded at getHeight().
     */
    override fun onStart() {
        super.onStart()
        // Returns quietly when the dialog or its Material sheet container is not found.
        val sheet = dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        sheet.layoutParams = sheet.layoutParams.apply { height = getHeight() }
        BottomSheetBehavior.from(sheet).apply {
            // With skipCollapsed, dragging down dismisses the sheet instead of resting at the peek
            // height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Called from the LoadSir reload listener: shows the loading state, then reruns
     * initNetworkData.
     */
    protected open fun onLoadSirReload() {
        loadService?.showLoading()
        initNetworkData()
    }

    protected fun showLoadSirLoading() {
        loadService?.showLoading()
    }

    protected fun showLoadSirEmpty() {
        loadService?.showEmpty()
    }

    protected fun showLoadSirSuccess() {
        loadService?.showSuc()
    }

    protected fun showLoadSirError() {
        loadService?.showError()
    }

    /**
     * 使用 activity 的加载框
     */
    fun showDialog() {
        (activity as? BaseActivity)?.showLoadingDialog()
    }

    fun cancelDialog() {
        (activity as? BaseActivity)?.cancelLoadingDialog()
    }

    private companion object {
        const val KEY_KEPT = "kept_bean"
    }
}
