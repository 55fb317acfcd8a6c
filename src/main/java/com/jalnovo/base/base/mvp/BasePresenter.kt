/*
 * Presenter base that holds a nullable view and a model created during construction, and ties both
 * to a lifecycle. attachView sets the view. onDestroy cancels every coroutine started through
 * globalLaunch and clears the view, so isViewAlive becomes false for any callbacks still pending.
 */
package com.jalnovo.base.base.mvp

import androidx.lifecycle.LifecycleOwner
import com.jalnovo.base.base.mvp.layer.IPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class BasePresenter<V : BaseView, M : BaseModel> : IPresenter {

    var mView: V? = null
        protected set //只能子类修改
    /**
     * createModel runs during base-class construction, before subclass property initializers, so
     * overrides must not read subclass fields.
     */
    var mModel: M = createModel()
        protected set //只能子类修改

    private val jobs by lazy { mutableListOf<Job>() }

    protected abstract fun createModel(): M

    override fun onCreate(owner : LifecycleOwner) {
        //presenter生命周期开始的时候的回调
    }

    /**
     * 绑定View
     */
    fun attachView(view: V) {
        mView = view
    }

    /**
     * 生命周期方法
     */
    override fun onDestroy(owner: LifecycleOwner) {
        jobs.forEach {
            it.cancel()
        }
        //lifecycle 与 presenter 解绑
        mView = null
    }

    fun isViewAlive(): Boolean = mView != null

    protected fun globalLaunch(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit) {
        var job : Job = GlobalScope.launch(context, block = block)
        jobs.add(job)
    }
}
