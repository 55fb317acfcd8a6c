/*
 * Checks the login rules in two ways. First it calls PatternHelper directly, logging each callback
 * as a short string in events and comparing the whole log. Then it drives the pattern-verify,
 * mnemonic-entry and invitation screens under Robolectric and checks what they store, show and
 * start. Every test begins signed out, so any saved pattern, key or invite code comes from that
 * test alone.
 */
package com.garlero.box.module.login

import com.garlero.box.*
import android.widget.EditText
import android.widget.TextView
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.InvitationCodeTable
import com.garlero.box.module.login.ui.InvitationCodeActivity
import com.garlero.box.module.login.ui.MnemonicEnterActivity
import com.garlero.box.module.login.ui.PatternVerifyActivity
import com.garlero.box.module.login.ui.patterncreate.PatternCreateModel
import com.garlero.box.module.login.view.pattern.util.OnPatternChangeCallback
import com.garlero.box.module.login.view.pattern.util.PatternHelper
import com.github.allaren.patternlocker.PatternLockerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The rules the login jobs rest on: pattern length and match, the mnemonic gate, invitation-code checks, the lockout. */
@RunWith(RobolectricTestRunner::class)
class LoginRulesTest : OnStandInChain() {
    /**
     * Runs before each test, so a pattern or key saved by an earlier test cannot change this one's
     * result; tests that need a login save the key themselves.
     */
    @Before
    fun signedOut() = Login.clearLoginInfo()

    /**
     * An ordered log of callback calls. Tests compare it as a whole list, so both the order and
     * the number of calls are checked.
     */
    private val events = mutableListOf<String>()
    /**
     * JUnit builds a new test instance for each test, so each test gets a new helper and its
     * remembered first drawing starts empty.
     */
    private val helper = PatternHelper(object : OnPatternChangeCallback {
        // minSize is the least number of dots; the first test expects it to be 4.
        override fun onSizeError(minSize: Int) { events += "short $minSize" }
        override fun onFirstComplete() { events += "first" }
        override fun onAgainComplete(pass: Boolean) { events += "again $pass" }
        override fun onCheckSuccess() { events += "ok" }
        // remainTimes is the number of attempts left: the first wrong drawing reports 4 and the
        // second reports 3.
        override fun onCheckError(remainTimes: Int) { events += "wrong $remainTimes" }
    })

    @Test
    fun aPatternNeedsFourDotsAndTheSameSecondDrawing() {
        // Three dots only fire onSizeError(4). The next four-dot drawing is taken as the first
        // one. [0, 1, 2, 4] differs from it and gives "again false". Repeating [0, 1, 2, 5] gives
        // "again true".
        helper.validateForSetting(listOf(0, 1, 2))
        helper.validateForSetting(listOf(0, 1, 2, 5))
        helper.validateForSetting(listOf(0, 1, 2, 4))
        helper.validateForSetting(listOf(0, 1, 2, 5))
        assertEquals(listOf("short 4", "first", "again false", "again true"), events)
        // Saving after a matching second drawing stores the list's string form. getPattern returns
        // it instead of the empty default.
        helper.saveToStorage()
        assertEquals("[0, 1, 2, 5]", Login.getPattern(""))
    }

    @Test
    fun unlockingMatchesTheStoredPatternAndCountsDownWrongOnes() {
        // Stored in the same string form that saveToStorage writes in the test above.
        Login.savePattern("[4, 5, 8, 7]")
        // When checking, a three-dot drawing counts as a wrong attempt instead of a size error.
        // The reversed path is also wrong, so dot order matters; each miss lowers the count by
        // one.
        helper.validateForChecking(listOf(4, 5, 8))
        helper.validateForChecking(listOf(7, 8, 5, 4))
        helper.validateForChecking(listOf(4, 5, 8, 7))
        assertEquals(listOf("wrong 4", "wrong 3", "ok"), events)
    }

    @Test
    fun fiveWrongPatternsWipeTheLoginAndLeadToMnemonicEntry() {
        // The key is saved as the login key so that the lockout's wipe can be seen clearing it.
        val key = registered()
        Login.savePattern("[0, 1, 2, 5]")
        Login.saveDbchainKey(key)
        val verify = Robolectric.buildActivity(PatternVerifyActivity::class.java).setup().get()
        val pattern = verify.findViewById<PatternLockerView>(R.id.view_pattern)
        // Four wrong drawings leave one try. The prompt shows that count, and the pattern is still
        // stored.
        repeat(4) { pattern.draw(0, 3, 6, 7) }
        assertEquals("手势错误，还可以尝试1次", verify.findViewById<TextView>(R.id.error_prompt).text.toString())
        assertEquals("[0, 1, 2, 5]", Login.getPattern(""))
        // The fifth wrong drawing ends the attempts. The screen starts MnemonicEnterActivity, and
        // both the key and the pattern are cleared.
        pattern.draw(0, 3, 6, 7)
        assertEquals(MnemonicEnterActivity::class.java.name, nextStarted(verify).component!!.className)
        assertNull(Login.getDbchainKey())
        assertEquals("", Login.getPattern(""))
    }

    @Test
    fun theImportButtonWaitsForTwelveWords() {
        val enter = Robolectric.buildActivity(MnemonicEnterActivity::class.java).setup().get()
        val text = enter.findViewById<EditText>(R.id.et_mnemonic)
        val button = enter.findViewById<android.view.View>(R.id.btn_setting_pattern)
        // Eleven words keep the button disabled and twelve words with single spaces enable it.
        // Twelve words joined by double spaces disable it again, so extra spaces make the text
        // fail the check.
        text.setText(List(11) { "abandon" }.joinToString(" "))
        assertFalse(button.isEnabled)
        text.setText(List(12) { "abandon" }.joinToString(" "))
        assertTrue(button.isEnabled)
        text.setText(List(12) { "abandon" }.joinToString("  "))
        assertFalse(button.isEnabled)
    }

    @Test
    fun ownShortAndUnknownCodesAreRefused() {
        val key = registered()
        Login.savePattern("[0, 1, 2, 5]")
        Login.saveDbchainKey(key)
        // This row ties the code Mine42 to this user's address, and the saved invite code marks it
        // as the user's own code.
        assertTrue(runBlocking { InvitationCodeTable.insert(InvitationCodeTable(key.address, "Mine42")) })
        Config.saveInviteCode("Mine42")
        val invite = Robolectric.buildActivity(InvitationCodeActivity::class.java).setup().get()
        val code = invite.findViewById<EditText>(R.id.et)
        val button = invite.findViewById<android.view.View>(R.id.btn_skip)
        // Sets the text, clicks the button and returns the newest toast text, so each call reads
        // the message left by that attempt.
        fun enter(text: String): String? {
            code.setText(text)
            click(button)
            return ShadowToast.getTextOfLatestToast()
        }
        // A five-character code is refused with the incomplete-code toast, and the button stays
        // disabled.
        assertEquals("请输入完整的邀请码", enter("Mine4").also { assertFalse(button.isEnabled) })
        assertEquals("不能输入自己的邀请码", enter("Mine42"))
        // An unknown code has to be looked up on the chain, so its toast arrives later and has to
        // be waited for.
        enter("Zz9yX8")
        waitFor { ShadowToast.getTextOfLatestToast() == "请输入正确的邀请码" }
        // After the refusal the screen stays open, no fill flag is saved, and the presenter model
        // still reports the user as not invited.
        assertFalse(invite.isFinishing)
        assertFalse(Config.getInviteCodeFill())
        assertFalse(runBlocking { PatternCreateModel().isInvited(key) })
    }
}
