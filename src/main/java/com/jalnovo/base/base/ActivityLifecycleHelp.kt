/*
 * Keeps a shared list of live Activities through the lifecycle callbacks. Creation appends to the
 * list, destruction removes from it and may end the process, and the other callbacks only log the
 * current count. The list lives in the companion object, so every registered instance shares it,
 * and an Activity created before registration is never counted.
 */
package com.jalnovo.base.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Process
import android.util.Log
import kotlin.system.exitProcess

class ActivityLifecycleHelp : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
        Log.i(TAG, "onActivityPaused: " + activity.javaClass.simpleName + " 当前数量: " + activityList.size)
    }

    override fun onActivityStarted(activity: Activity) {
        Log.i(TAG, "onActivityStarted: " + activity.javaClass.simpleName + " 当前数量: " + activityList.size)
    }

    /**
     * Removal runs before the empty check, so the last destroyed Activity ends the process, unless it
     * is being recreated for a configuration change, and its log line below never prints.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (activityList.contains(activity)) {
            activityList.remove(activity)
        }
        // 最后一个 Activity 销毁时结束进程
        if (activityList.isEmpty() && !activity.isChangingConfigurations) {
            exitProcess(0)
        }
        Log.i(TAG, "onActivityDestroyed: " + activity.javaClass.simpleName + " 当前数量: " + activityList.size)
    }

    override fun onActivityStopped(activity: Activity) {
        Log.i(TAG, "onActivityStopped: " + activity.javaClass.simpleName + " 当前数量: " + activityList.size)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // There is no duplicate check, so each creation adds one entry. When a lone Activity is
        // rotated, its destroy empties the list, but isChangingConfigurations keeps the process
        // alive and logs a count of 0. The new instance's creation then brings the size back to 1.
        activityList.add(activity)
        Log.i(TAG, "onActivityCreated: " + activity.javaClass.simpleName + " 当前数量: " + activityList.size)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityResumed(activity: Activity) {
        Log.i(TAG, "onActivityResumed: " + activity.javaClass.simpleName + " 当前数量: " + activityList.size)
    }

    /**
     * 静态类，能模拟 C++ 中的全局变量的功能
     */
    companion object {
        /**
         * Log 打印的 TAG 标签
         */
        private const val TAG = "ActivityLifecycleHelp"

        /**
         * 已开启的 Activity 集合
         */
        var activityList: MutableList<Activity> = ArrayList()
            /**
             * Only this class can replace the list reference, but any caller can still add to or
             * remove from the list itself.
             */
            private set

        fun exitApp() {
            // With an empty list the loop body never runs, so nothing is finished or killed.
            for (value in activityList) {
                value.finish()
                Process.killProcess(Process.myPid())
            }
        }
    }
}
