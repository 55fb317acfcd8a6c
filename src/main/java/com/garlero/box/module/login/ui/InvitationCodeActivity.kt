/*
 * Collects a six-character invitation code, checks it locally, then checks it against the chain
 * tables off the main thread and records it for the logged-in address. The input view's completion
 * callback enables the submit button, whose click runs three checks before insert starts a
 * coroutine on the activity's MainScope. The IO block returns a status string ("0", "-1" or "-2")
 * that the main thread turns into a toast or into a jump to the main screen. The scope is
 * cancelled in onDestroy, so work that is still running stops with the activity.
 */
package com.garlero.box.module.login.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatImageView
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.base.mvp.demo.DemoPresenter
import com.jalnovo.view.CodeSixInputView
import com.garlero.box.common.fragment.CommonPromptDialogFragment
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.toastDefaultFailure
import com.garlero.box.funcation.dbchain.table.Invitation
import com.garlero.box.funcation.dbchain.table.InvitationCodeTable
import com.garlero.box.module.login.R
import com.module.network.util.toast
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InvitationCodeActivity(private val layoutId: Int = R.layout.login_activity_invitationcode) :
    BaseMvpActivity<DemoPresenter>() {

    override fun getLayoutId() = layoutId

    override fun createPresenter() = DemoPresenter()

    /**
     * Reads the user's own invite code once, on the first click, so that it can be rejected.
     */
    private val code by lazy {
        Config.getInviteCode("")
    }

    private val scope = MainScope()

    override fun initContentView() {
        super.initContentView()
        // The button is enabled only while all six cells are filled, and disabled again as soon as
        // one is cleared.
        findViewById<CodeSixInputView>(R.id.view_code).listener = object : CodeSixInputView.OnEnableStatusChangeListener{
            override fun onChange(complete: Boolean) {
                findViewById<QMUIRoundButton>(R.id.btn_skip).isEnabled = complete
                if (complete){
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE)
                    if (imm is InputMethodManager) {
                        // This toggles rather than hides the keyboard, so with it open, finishing
                        // the code closes it.
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                    }
                }
            }

        }
    }

    override fun initClick() {
        super.initClick()
        findViewById<AppCompatImageView>(R.id.iv_left).onClick {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.iv_prompt).onClick {
            CommonPromptDialogFragment.getInstance()
                .show(supportFragmentManager,"dialogfragment_mnemonic")
        }
        findViewById<QMUIRoundButton>(R.id.btn_skip).onClick {
            val inviteCode = findViewById<CodeSixInputView>(R.id.view_code).content
            // The order of checks gives specific messages: empty input, then short input such as
            // "123", then the user's own code, and only then a network check.
            if (TextUtils.isEmpty(inviteCode)){
                toast("请输入邀请码")
                return@onClick
            }
            if (inviteCode.length < 6){
                toast("请输入完整的邀请码")
                return@onClick
            }
            if (TextUtils.equals(inviteCode,code)){
                toast("不能输入自己的邀请码")
                return@onClick
            }
            insert(inviteCode)

        }
    }

    private fun insert(inviteCode:String){
        scope.launch(Dispatchers.Main) {
            this@InvitationCodeActivity.showDialog()
            // Table queries and the insert run on the IO dispatcher, while showDialog and
            // cancelDialog stay on Main around them.
            val result = withContext(Dispatchers.IO){
                val key = Login.getDbchainKey()!!
                val queriedArray = InvitationCodeTable.createQueriedArray()
                    .findEqual("code",inviteCode)
                val queryList = InvitationCodeTable.query(queriedArray)
                // No row with this code in InvitationCodeTable gives "-1", meaning the code does
                // not exist.
                if (queryList?.lastOrNull()==null){
                    return@withContext "-1"
                }
                val invitation =
                    Invitation(
                        inviteCode,
                        key.address
                    )
                // If the insert fails, the code looks for an existing Invitation for this address;
                // if one is found, the user counts as already invited and gets "0", otherwise
                // "-2".
                if (Invitation.insert(invitation)){
                    return@withContext "0"
                }else{
                    val queryInvitation =
                        Invitation.query(null,key.address)
                    return@withContext if (queryInvitation?.lastOrNull()==null){
                        "-2"
                    }else{
                        "0"
                    }
                }
            }
            // The dialog is closed before any branch, so it also closes when a toast is shown.
            this@InvitationCodeActivity.cancelDialog()
            // Only these three strings are ever returned, so every case is covered here.
            when(result){
                "0"->{
                    // Saves the filled flag first, so later launches can tell the step is done.
                    Config.saveInviteCodeFill(true)
                    start()
                }
                "-1"->{
                    toast("请输入正确的邀请码")
                }
                "-2"->{
                    toastDefaultFailure()
                }
            }

        }
    }

   private fun start(){
        // CLEAR_TASK with NEW_TASK wipes the login screens, leaving the main screen as the task's
        // only activity.
        this.startActivityFromKtx("/main/Main",
            Intent.FLAG_ACTIVITY_CLEAR_TASK,Intent.FLAG_ACTIVITY_NEW_TASK)
        this.finish()
    }



    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun getStatusBarBgColor(): Int {
        return android.R.color.transparent
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

}
