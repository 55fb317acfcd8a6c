/*
 * Sets up app-wide services at startup and runs two countdowns: one sends a user who holds a chain
 * key to pattern verification after a delay, the other clears the clipboard after text is copied.
 * onCreate initializes toasts, storage and early module setup, then DBChain with any saved key,
 * then late module setup, the clipboard listener and a crash handler. The base class's action hook
 * restarts the lock countdown. Both countdowns live on companion Handlers, and each restart drops
 * pending callbacks, so only the latest delay can fire.
 */
package com.garlero.box.common

import android.content.ClipboardManager
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate

import com.jalnovo.base.base.ActivityLifecycleHelp
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.IAction
import com.jalnovo.base.pack.storage.LocalStorageProxy
import com.garlero.box.common.config.ModuleLifecycleConfig
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.net.interceptor.UserAgentInterceptor
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.ClipboardUtil
import com.garlero.dbchain.DBChain
import com.module.network.util.ToastKtx
import com.readystatesoftware.chuck.ChuckInterceptor
import com.uuzuche.lib_zxing.activity.ZXingLibrary

class CommonApplication: BaseApplication() {

    private var action: IAction? = null

    /**
     * Returns the stored action, or else an action that restarts the auto-lock countdown, but only
     * while a chain key is held.
     */
    override fun getAction(): IAction {
        return action ?: object : IAction {
            override fun onAction() {
                //动作后延时自动锁定
                if(Login.dbchainKey!=null)
                    startTimeAutoLock()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        ToastKtx.init(BaseApplication.context)
        LocalStorageProxy.initLocalStorage(this)
        // Module setup runs in two phases around the chain setup: the ahead phase here, before
        // DBChain.init, and the low phase after it.
        ModuleLifecycleConfig.getInstance().initModuleAhead(this)
        /**
         * 初始化 dbchain
         */
        DBChain.init(
            this,
            "YOUR_APP_CODE",
            "https://chain.relay.example/relay/",
            "ytbox",
            false,
            "box_test", "box_error","box_okhttp",
            listOf(UserAgentInterceptor(),
                ChuckInterceptor(BaseApplication.context)
            ))
        // A key saved earlier is handed to DBChain so a logged-in user stays logged in across
        // restarts; with no key, DBChain is left without one.
        val dbChainKey = Login.dbchainKey
        if(dbChainKey!=null)
            DBChain.withDBChainKey(dbChainKey)

        ZXingLibrary.initDisplayOpinion(this)

        ModuleLifecycleConfig.getInstance().initModuleLow(this)
        registerClipChanged()

        // On any uncaught exception the handler logs it, opens mnemonic entry when no key is held
        // or the main screen otherwise, then exits the app; NEW_TASK is required because the start
        // comes from the application context rather than an activity.
        Thread.setDefaultUncaughtExceptionHandler(Thread.UncaughtExceptionHandler { t, e ->
            Log.e("CommonApplication", "Uncaught exception in thread " + t.name, e)

            val flagsArr: IntArray = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            if(Login.dbchainKey==null)
                startActivityDataFromKtx("/login/mnemonic/enter", *flagsArr)
            else
                startActivityDataFromKtx("/main/Main", *flagsArr);
            ActivityLifecycleHelp.exitApp()
        })

    }

    private fun registerClipChanged() {
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cmb.addPrimaryClipChangedListener(ClipboardManager.OnPrimaryClipChangedListener {
            // Only the first clip item is read; a missing clip, item or text becomes an empty
            // string and starts no timer.
            if (cmb.hasPrimaryClip()&&(cmb.primaryClip?.itemCount?:0)>0) {
                val charSequence: CharSequence = cmb.primaryClip?.getItemAt(0)?.text?:""
                //检测到复制
                if (!TextUtils.isEmpty(charSequence))
                    startTimeCopyAvail()
            }
        })
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }


    companion object {

        private val autoLockHandler = Handler()
        private val clearCliboardHandler = Handler()

        /**
         * Each call cancels any pending lock and schedules a new one after
         * Config.getTimeAutoLock() ms, so repeated activity keeps pushing the lock back; the key
         * is checked again when the delay ends.
         */
        fun startTimeAutoLock() {

            autoLockHandler.removeCallbacksAndMessages(null)

            autoLockHandler.postDelayed({

                //返回登陆页面，如果已经登陆
                if(Login.dbchainKey!=null)
                    BaseApplication.context.startActivityDataFromKtx("/login/pattern/verify",
                        "Login_pattern_verify", true)

            }, Config.getTimeAutoLock())
        }

        /**
         * Like the lock timer, each new copy cancels the pending clear and restarts the full
         * Config.getTimeCopyAvail() delay, so the clipboard is cleared that long after the latest
         * copy.
         */
        fun startTimeCopyAvail() {

            clearCliboardHandler.removeCallbacksAndMessages(null)

            clearCliboardHandler.postDelayed({
                //清空用户剪贴板
                ClipboardUtil.clearClipboard(BaseApplication.context)

            }, Config.getTimeCopyAvail())
        }
    }
}
