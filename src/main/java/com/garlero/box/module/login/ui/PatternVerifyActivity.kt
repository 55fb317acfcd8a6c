/*
 * Verifies a drawn unlock pattern, then routes the user onward. PatternHelper checks each
 * completed pattern. A success hides the prompts, runs the motion transition and then plays the
 * PAG animation, whose end decides the next screen. A failure shows the remaining tries and resets
 * after 3 s; at zero tries it clears the login and opens mnemonic entry. A stored error time can
 * disable the grid when the screen is created, and onDestroy cancels posts on the shared handler.
 */
package com.garlero.box.module.login.ui

import android.content.Intent
import android.os.Handler
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.base.mvp.demo.DemoPresenter
import com.jalnovo.base.pack.storage.LocalStorageProxy
import com.garlero.box.common.CommonApplication
import com.garlero.box.common.impl.MotionTransitionAdapter
import com.garlero.box.common.impl.PAGViewListenerAdapter
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.module.login.R
import com.garlero.box.module.login.ui.patterncreate.PatternCreateModel
import com.garlero.box.module.login.view.pattern.RippleLockerHitCellView
import com.garlero.box.module.login.view.pattern.util.OnPatternChangeCallback
import com.garlero.box.module.login.view.pattern.util.PatternHelper
import com.garlero.network.util.logI
import com.github.allaren.patternlocker.DefaultLockerNormalCellView
import com.github.allaren.patternlocker.OnPatternChangeListener
import com.github.allaren.patternlocker.PatternLockerView
import com.module.network.util.toastLong
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.login_activity_pattern_verify.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * 图案密码验证页面
 */
class PatternVerifyActivity(private val layoutId: Int = R.layout.login_activity_pattern_verify) : BaseMvpActivity<DemoPresenter>() {

    companion object {
        /**
         * 图案错误时间存储键
         */
        const val KEY_PATTERN_ERROR_TIME = "key_pattern_error_time"

        /**
         * 暗码锁定时间
         */
        const val TIME_LOCK = 10000L
    }

    /**
     * Set to true only on the animation-end paths; onDestroy reads it to decide whether to call
     * CommonApplication.startTimeCopyAvail.
     */
    private var isUnlockSuccess = false
    /**
     * Shared by the 3 s error reset, onStart and onDestroy, so clearing it cancels that pending
     * reset.
     */
    private val handler = Handler()

    /**
     * 是否从自动锁定过来
     */
    @JvmField
    var isFromAutoLock = false

    /**
     * Built at field initialisation, but its callbacks touch views, so they must only run after
     * the layout is set.
     */
    private val patternHelper = PatternHelper(object : OnPatternChangeCallback {
        override fun onCheckSuccess() {
            view_pattern.updateStatus(false)
            viewgroup_error.visibility = View.INVISIBLE
            viewgroup_enter.visibility = View.INVISIBLE
            view_motion_layout.transitionToEnd()
            // The listener is attached right after the transition starts, and the PAG animation
            // plays once that transition completes.
            view_motion_layout.setTransitionListener(object : MotionTransitionAdapter() {
                override fun onTransitionCompleted(layout: MotionLayout?, currentId: Int) {
                    view_pagview.play()
                }
            })
        }

        override fun onCheckError(remainTimes: Int) {
            view_pattern.updateStatus(true)
            // For example, remainTimes 2 shows the formatted prompt with 2, and defaultState runs
            // 3000 ms later unless a new drawing starts first.
            if (remainTimes > 0) {
                error_prompt.text = String.format(getString(com.garlero.box.common.res.R.string.common_prompt_login_pattern_error_number), remainTimes)
                viewgroup_error.visibility = View.VISIBLE
                viewgroup_enter.visibility = View.INVISIBLE
                handler.postDelayed({ defaultState() }, 3000)
            } else {
                toastLong("错误次数已达上限，已清除手势，请使用助记词重新登录并设置")
                // Login info is cleared before mnemonic entry opens, so the user must log in and
                // set a pattern again.
                Login.clearLoginInfo()
                startActivity(Intent(this@PatternVerifyActivity, MnemonicEnterActivity::class.java))
                finish()
            }
        }
    })

    override fun getLayoutId(): Int = layoutId

    override fun createPresenter(): DemoPresenter = DemoPresenter()

    override fun initContentView() {
        super.initContentView()
        initPattern()
        initPagView()
    }

    /**
     * 初始化PAG
     */
    private fun initPagView() {
        // A repeat count of 1 plays the file once, so onAnimationEnd fires and drives the
        // navigation below.
        val pagFile = PAGFile.Load(assets, "box.pag")
        view_pagview.setScaleMode(3)
        view_pagview.setRepeatCount(1)
        view_pagview.setFile(pagFile)
        view_pagview.addListener(object : PAGViewListenerAdapter() {
            override fun onAnimationEnd(view: PAGView) {
                // Runs on Main because it starts activities and finishes this one.
                GlobalScope.launch(Dispatchers.Main) {
                    //自动锁定过来
                    if (isFromAutoLock) {
                        isUnlockSuccess = true
                        finish()
                        return@launch
                    }
                    // The invite lookup runs on IO only while no fill is recorded; dbchainKey!!
                    // throws if no key is stored.
                    if (!Config.getInviteCodeFill()) {
                        val bool = withContext(Dispatchers.IO) {
                            val model = PatternCreateModel()
                            val dbchainKey = Login.dbchainKey!!
                            val invitePeople = model.isInvited(dbchainKey)
                            logI("结果: $invitePeople")
                            if (invitePeople) {
                                // Saving true lets later unlocks skip the lookup and go straight
                                // to main; a false result is not saved, so it is queried again.
                                Config.saveInviteCodeFill(true)
                            }
                            invitePeople
                        }
                        if (bool) {
                            startActivityFromKtx("/main/Main")
                        } else {
                            startActivityFromKtx("/login/invitation_code")
                        }
                        isUnlockSuccess = true
                        finish()
                    } else {
                        startActivityFromKtx("/main/Main")
                        isUnlockSuccess = true
                        finish()
                    }
                }
            }
        })
    }

    override fun initClick() {
        super.initClick()
        tv_create.onClick {
            startActivityFromKtx("/login/mnemonic_create")
        }
        tv_mnemonic_enter.onClick {
            Login.clearLoginInfo()
            startActivityFromKtx("/login/mnemonic/enter")
            finish()
        }
    }

    private fun initPattern() {
        // 第一次创建的时候检查一次
        checkPatternEnable()
        // Casts to DefaultLockerNormalCellView and copies its hit colour, error colour and line
        // width onto the ripple hit cell.
        val cell = view_pattern.normalCellView
        val styleDecorator = (cell as DefaultLockerNormalCellView).styleDecorator
        val hitCellView = RippleLockerHitCellView().setHitColor(styleDecorator.hitColor).setErrorColor(styleDecorator.errorColor)
        hitCellView.lineWidth = styleDecorator.lineWidth.toInt()
        view_pattern.setHitCellView(hitCellView)
        view_pattern.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onStart(view: PatternLockerView) {
                // Cancels the pending 3 s reset so it cannot wipe the pattern now being drawn.
                defaultState()
                handler.removeCallbacksAndMessages(null)
            }

            override fun onChange(view: PatternLockerView, hitIndexList: MutableList<Int>) {
            }

            override fun onComplete(view: PatternLockerView, hitIndexList: MutableList<Int>) {
                // Only a finished pattern is validated; onChange and onClear do nothing.
                patternHelper.validateForChecking(hitIndexList)
            }

            override fun onClear(view: PatternLockerView) {
            }
        })
    }

    /**
     * 检查图案密码是否可用
     */
    private fun checkPatternEnable() {
        // With no stored time the default is -1L, so the elapsed time far exceeds TIME_LOCK and
        // the grid is enabled.
        val originTime: Long = LocalStorageProxy.get(KEY_PATTERN_ERROR_TIME, -1L)
        val timeMillis = System.currentTimeMillis() - originTime

        if (timeMillis > TIME_LOCK) {
            view_pattern.isEnabled = true

        } else {
            // The elapsed time itself becomes the delay: an error stored 4000 ms ago gives 4000 ≤
            // 10000, so the grid is disabled for 4000 ms.
            disablePattern(timeMillis)
        }
    }

    /**
     * 禁用
     *
     * @param time 重新启用前的延迟（毫秒）
     */
    private fun disablePattern(time: Long) {
        view_pattern.isEnabled = false
        error_prompt.text = String.format(getString(com.garlero.box.common.res.R.string.common_prompt_retry_number_out))
        // This uses a new Handler rather than the field, so removeCallbacksAndMessages in onStart
        // or onDestroy does not cancel it. When it runs, it re-enables the grid, resets the
        // helper's count and restores the entry prompt.
        Handler().postDelayed({
            view_pattern.isEnabled = true
            patternHelper.reset()
            defaultState()
        }, time)
        viewgroup_error.visibility = View.VISIBLE
        viewgroup_enter.visibility = View.INVISIBLE
    }

    /**
     * Clears the drawn cells and swaps the error group for the entry group.
     */
    private fun defaultState() {
        view_pattern.clearHitState()
        viewgroup_error.visibility = View.INVISIBLE
        viewgroup_enter.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the delayed error reset from touching views after destruction.
        handler.removeCallbacksAndMessages(null)
        if (isUnlockSuccess) {
            CommonApplication.startTimeCopyAvail()
        }
    }

    override fun isFitsSystemWindows(): Boolean = false

    override fun getStatusBarBgColor(): Int = android.R.color.transparent

    /**
     * Back does nothing, so the user leaves only by unlocking or through the mnemonic links.
     */
    override fun onBackPressed() {
        //禁用返回键
    }
}
