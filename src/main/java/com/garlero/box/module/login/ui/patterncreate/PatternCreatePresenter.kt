/*
 * Runs the login step after a pattern is created. It shows a dialog, then on the IO dispatcher
 * retries the user request, polls the token balance and checks for an invitation. The outcome is
 * reduced to "-1", "1" or "0". Back on the main dispatcher, it closes the dialog and either toasts
 * a failure or saves the pattern, flag and key before routing the view.
 */
package com.garlero.box.module.login.ui.patterncreate

import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.BasePresenter
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.module.login.R
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.getToken
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PatternCreatePresenter : BasePresenter<PatternCreateContract.View, PatternCreateContract.Model>(),
    PatternCreateContract.Presenter {
    override fun createModel(): PatternCreateContract.Model {
        return PatternCreateModel()
    }

    override fun requestUser(dbChainKey: DbChainKey) {
        // View calls stay on the main dispatcher while the network work moves to IO.
        globalLaunch(Dispatchers.Main) {
            mView?.showDialog()
            val outcome = withContext(Dispatchers.IO) {
                // Up to 4 attempts until the user request succeeds
                var requestSuccess: Boolean?
                var requestCount = 0
                do {
                    requestSuccess = mModel.requestUser(dbChainKey)
                    // A null result counts as failure and is retried like false.
                    val success = requestSuccess ?: false
                    if (!success) requestCount++
                } while (!success && requestCount < 4)
                // Four failed tries, e.g. false, null, false, false, end the flow with "-1".
                if (requestSuccess != true) return@withContext "-1"
                // Up to 10 attempts, waiting a second after each failure, until a token is available
                var tokenBalance = 0
                var tokenCount = 0
                do {
                    // A zero or negative balance counts as no token.
                    tokenBalance = getToken(dbChainKey.address).toInt()
                    val hasToken = tokenBalance > 0
                    if (!hasToken) {
                        tokenCount++
                        delay(1_000)
                    }
                } while (!hasToken && tokenCount < 10)
                // Ten empty polls, about ten seconds of waiting, give "-1"; a positive balance
                // goes on to the invitation check.
                if (tokenBalance < 1) return@withContext "-1"
                val invited = mModel.isInvited(dbChainKey)
                if (invited) "1" else "0"
            }
            // The dialog closes before any outcome is handled, including failure.
            mView?.cancelDialog()
            when (outcome) {
                "-1" -> {
                    // On failure, no pattern, flag or key is saved.
                    toast(BaseApplication.context.getString(R.string.common_get_integral_failure))
                }
                "1" -> {
                    // Invited users get the invite-code flag set true and go straight to the main
                    // screen.
                    mView?.savePattern()
                    Config.saveInviteCodeFill(true)
                    Login.saveDbchainKey(dbChainKey)
                    mView?.startMain()
                }
                "0" -> {
                    // Uninvited users are saved with the flag false and sent to invite-code entry
                    // instead.
                    mView?.savePattern()
                    Config.saveInviteCodeFill(false)
                    Login.saveDbchainKey(dbChainKey)
                    mView?.startInviteCode()
                }
            }
        }
    }
}
