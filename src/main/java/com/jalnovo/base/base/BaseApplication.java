package com.jalnovo.base.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * 应用基类：保存全局 Context，登记 Activity 生命周期（ActivityLifecycleHelp.exitApp 依赖它）。
 * Java, so that Kotlin reads the action both as {@code application.action} and as an overridable
 * {@code getAction()}.
 */
public class BaseApplication extends Application {

    /**
     * 全局 Context，onCreate 之后可用
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static Context getContext() {
        return context;
    }

    /**
     * 全局页面点击监听，BaseActivity 每次触摸时通知；默认无
     */
    public IAction getAction() {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleHelp());
    }
}
