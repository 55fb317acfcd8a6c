/*
 * Lets the user draw an unlock pattern twice and then sends a key parsed from JSON to the
 * presenter. Each finished drawing goes from the PatternLockerView listener into PatternHelper,
 * which was given this activity as its callback. The onFirstComplete, onAgainComplete and
 * onSizeError overrides update the drawing view, the retry view and the complete button. The
 * complete button hands the parsed DbChainKey to the presenter, which can call back savePattern,
 * startMain or startInviteCode. dbchainKeyJson must be injected before the button is tapped.
 */
package com.garlero.box.module.login.ui

import android.content.Intent
import android.view.View
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.common.fragment.CommonPromptDialogFragment
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.module.login.R
import com.garlero.box.module.login.ui.patterncreate.PatternCreateContract
import com.garlero.box.module.login.ui.patterncreate.PatternCreatePresenter
import com.garlero.box.module.login.view.pattern.RippleLockerHitCellView
import com.garlero.box.module.login.view.pattern.util.OnPatternChangeCallback
import com.garlero.box.module.login.view.pattern.util.PatternHelper
import com.garlero.dbchain.DbChainKey
import com.github.allaren.patternlocker.DefaultLockerNormalCellView
import com.github.allaren.patternlocker.OnPatternChangeListener
import com.github.allaren.patternlocker.PatternLockerView
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.android.synthetic.main.login_activity_pattern_create.*

class PatternCreateActivity @JvmOverloads constructor(private val layoutId: Int = R.layout.login_activity_pattern_create) : BaseMvpActivity<PatternCreatePresenter>(), OnPatternChangeCallback, PatternCreateContract.View {
    // A plain public field, so the generated injector can assign the JSON from the intent extra
    // directly.
    @JvmField
    var dbchainKeyJson :String? = null
    // One helper holds state across the first and the repeated drawing, and the retry handler
    // resets it.
    private var patternHelper = PatternHelper(this)
    override fun getLayoutId() = layoutId

    override fun createPresenter(): PatternCreatePresenter {
        return PatternCreatePresenter()
    }

    override fun initContentView() {
        super.initContentView()
        initPattern()

    }

    override fun initClick() {
        super.initClick()
        iv_left.onClick {
            finish()
        }
        iv_prompt.onClick {
            CommonPromptDialogFragment.getInstance().show(supportFragmentManager, "dialogfragment_mnemonic")
        }
        btn_complete.onClick {
            // The JSON is parsed only on tap, and the non-null assertion requires the extra to
            // have been injected.
            val dbChainKey = JsonParseProxy.toObject<DbChainKey>(dbchainKeyJson!!, DbChainKey::class.java)
            mPresenter.requestUser(dbChainKey)
        }
        view_retry.onClick {
            // Undoes what onFirstComplete and onAgainComplete(true) set: hides retry, resets the
            // helper, clears the drawing, disables complete and re-enables drawing.
            it.visibility = View.INVISIBLE
            patternHelper.reset()
            view_pattern.clearHitState()
            btn_complete.isEnabled = false
            view_pattern.isEnabled = true
        }
    }

    private fun initPattern() {
        // The cast expects the default normal cell view, whose style decorator supplies the colors
        // and line width so hit cells match normal ones.
        val normalCellView = view_pattern.normalCellView as DefaultLockerNormalCellView
        val styleDecorator = normalCellView.styleDecorator
        val hitCellView = RippleLockerHitCellView()
                .setHitColor(styleDecorator.hitColor)
                .setErrorColor(styleDecorator.errorColor)
        hitCellView.lineWidth = styleDecorator.lineWidth.toInt()
        view_pattern.setHitCellView(hitCellView)
        view_pattern.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onStart(view: PatternLockerView) {
                // Passing false at the start of a drawing clears any error look that onSizeError
                // or a failed repeat set with true.
                view.updateStatus(false)
            }

            override fun onComplete(view: PatternLockerView, hitIndexList: List<Int>) {
                // Only the finished list of hit cell indexes is validated, while onChange and
                // onClear do nothing.
                patternHelper.validateForSetting(hitIndexList)
            }

            override fun onChange(view: PatternLockerView, hitIndexList: List<Int>) {
            }

            override fun onClear(view: PatternLockerView) {
            }
        })
    }


    override fun onFirstComplete() {
        toast(getString(R.string.common_pattern_again))
        view_pattern.updateStatus(false)
        view_retry.visibility = View.VISIBLE
        // Clears the first drawing so the user can draw the same pattern again on an empty grid.
        view_pattern.clearHitState()
    }

    override fun onAgainComplete(pass: Boolean) {
        if (pass) {
            toast(getString(R.string.common_pattern_success))
            view_pattern.updateStatus(false)
            btn_complete.isEnabled = true
            // Disabling the view keeps the confirmed pattern fixed until retry re-enables it.
            view_pattern.isEnabled = false
        } else {
            toast(getString(R.string.common_pattern_fail_prev))
            view_pattern.updateStatus(true)
        }
    }

    override fun onSizeError(minSize: Int) {
        val string = getString(R.string.common_pattern_min_size)
        // The resource string takes minSize as its format argument, so a minSize of 4 puts 4 into
        // the message.
        val format = String.format(string, minSize)
        toast(format)
        view_pattern.updateStatus(true)
    }

    override fun savePattern() {
        patternHelper.saveToStorage()
    }

    override fun startMain() {
        // The clear-task and new-task flags remove the login screens from the back stack before
        // main opens.
        startActivityFromKtx("/main/Main", Intent.FLAG_ACTIVITY_CLEAR_TASK, Intent.FLAG_ACTIVITY_NEW_TASK)
        finish()
    }

    override fun startInviteCode() {
        startActivityFromKtx("/login/invitation_code")
        finish()
    }

    // Together with isFitsSystemWindows returning false, the layout can draw under a transparent
    // status bar.
    override fun getStatusBarBgColor() = android.R.color.transparent

    override fun isFitsSystemWindows() = false
}
