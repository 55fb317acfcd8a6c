package com.jalnovo.base.base.mvp.layer

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Presenter 随宿主（Activity/Fragment）的生命周期创建与销毁
 */
interface IPresenter : DefaultLifecycleObserver
