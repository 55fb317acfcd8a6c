/*
 * Walks the sign-up and sign-in screens in Robolectric. FlashActivity routes to the guide, to
 * mnemonic entry or to pattern verification, and each test checks the next Intent an activity
 * starts and the key it passes on. Keys travel between MnemonicCreateActivity,
 * MnemonicVerifyActivity and PatternCreateActivity as Gson JSON of DbChainKey in the extras read
 * by keyOf. Finishing a pattern stores the login and registers the address on the chain. Before
 * each test, signedOut clears the stored login info and grants WRITE_EXTERNAL_STORAGE, so every
 * flow begins signed out.
 */
package com.garlero.box.module.login

import com.garlero.box.*
import android.Manifest
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.InvitationCodeTable
import com.garlero.box.module.login.guide.GuideActivity
import com.garlero.box.module.login.ui.InvitationCodeActivity
import com.garlero.box.module.main.ui.activity.MainActivity
import com.garlero.box.module.login.ui.MnemonicCreateActivity
import com.garlero.box.module.login.ui.MnemonicEnterActivity
import com.garlero.box.module.login.ui.MnemonicVerifyActivity
import com.garlero.box.module.login.ui.PatternCreateActivity
import com.garlero.box.module.login.ui.PatternVerifyActivity
import com.garlero.box.module.login.ui.patterncreate.PatternCreateModel
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.MnemonicClient
import com.garlero.dbchain.getToken
import com.github.allaren.patternlocker.PatternLockerView
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The login jobs through the app's activities, against the stand-in chain server. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest : OnStandInChain() {
    @Before
    fun signedOut() {
        Login.clearLoginInfo()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Reads the JSON string extra under the given name back into a DbChainKey.
     */
    private fun keyOf(intent: Intent, extra: String) =
        Gson().fromJson(intent.getStringExtra(extra), DbChainKey::class.java)

    @Test
    fun firstRunGuideIsShownOnceThenMnemonicEntry() {
        val flash = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        // On a first run, FlashActivity's first start is GuideActivity.
        val guide = open(nextStarted(flash).also { assertEquals(GuideActivity::class.java.name, it.component!!.className) })
        // Jumps to page 3 without animation, where btn_start is then clicked.
        guide.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(3, false)
        settle()
        click(guide.findViewById(R.id.btn_start))
        assertEquals(MnemonicEnterActivity::class.java.name, nextStarted(guide).component!!.className)
        // The guide finishes itself as it starts mnemonic entry.
        assertTrue(guide.isFinishing)

        val again = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        // A second FlashActivity skips the guide and goes straight to mnemonic entry, so the guide
        // is shown only once.
        assertEquals(MnemonicEnterActivity::class.java.name, nextStarted(again).component!!.className)
    }

    @Test
    fun createShowsTwelveWordsAndPassesTheirKeyToVerify() {
        val create = Robolectric.buildActivity(MnemonicCreateActivity::class.java).setup().get()
        @Suppress("UNCHECKED_CAST")
        val words = (create.findViewById<RecyclerView>(R.id.rv_view).adapter as BaseQuickAdapter<String, *>).data
        // The create screen's adapter holds the twelve words.
        assertEquals(12, words.size)
        click(create.findViewById(R.id.btn_verify))
        val verify = nextStarted(create)
        assertEquals(MnemonicVerifyActivity::class.java.name, verify.component!!.className)
        val key = keyOf(verify, "Login_mnemonic_verify")
        // The passed key's mnemonic is the words joined by single spaces, and its address equals
        // the one importing those same words gives.
        assertEquals(words.joinToString(" "), key.mnemonic)
        assertEquals(MnemonicClient.importMnemonic(words).address, key.address)
    }

    @Test
    fun verifyTakesTheWordsOnlyInTheirOrder() {
        // A fresh key each run, so the test does not depend on particular words.
        val key = MnemonicClient.generateMnemonic()
        val words = key.mnemonic.split(" ")
        val verify = open(
            Intent(RuntimeEnvironment.getApplication(), MnemonicVerifyActivity::class.java)
                .putExtra("Login_mnemonic_verify", Gson().toJson(key))
        )
        val pool = verify.findViewById<RecyclerView>(R.id.rv_unselected)
        val slots = verify.findViewById<RecyclerView>(R.id.rv_selected)
        val button = verify.findViewById<android.view.View>(R.id.btn_verify)
        // Finds the word's position in the pool adapter's data; a word that is not there gives -1
        // and the !! throws.
        fun tap(word: String) {
            @Suppress("UNCHECKED_CAST")
            val position = (pool.adapter as BaseQuickAdapter<String, *>).data.indexOf(word)
            pool.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            settle()
        }
        // A wrong word in the first slot can be taken back; the button stays off.
        tap(words.last { it != words[0] })
        assertFalse(button.isEnabled)
        // iv_close on slot 0 takes the wrong word back out.
        slots.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.iv_close).performClick()
        settle()
        // Tapping every word in order fills the slots correctly and enables the button.
        words.forEach { tap(it) }
        assertTrue(button.isEnabled)
        click(button)
        val next = nextStarted(verify)
        assertEquals(PatternCreateActivity::class.java.name, next.component!!.className)
        // The pattern step receives a key with the same address as the one verified.
        assertEquals(key.address, keyOf(next, "Login_pattern_create").address)
    }

    @Test
    fun patternSetTwiceRegistersOnChainThenAsksForAnInvitationCode() {
        val key = MnemonicClient.generateMnemonic()
        val create = open(
            Intent(RuntimeEnvironment.getApplication(), PatternCreateActivity::class.java)
                .putExtra("Login_pattern_create", Gson().toJson(key))
        )
        val pattern = create.findViewById<PatternLockerView>(R.id.view_pattern)
        val complete = create.findViewById<android.view.View>(R.id.btn_complete)
        // One drawing of cells 0, 1, 2, 5 is not enough; drawing the same pattern a second time
        // enables btn_complete.
        pattern.draw(0, 1, 2, 5)
        assertFalse(complete.isEnabled)
        pattern.draw(0, 1, 2, 5)
        assertTrue(complete.isEnabled)
        click(complete)

        assertEquals(InvitationCodeActivity::class.java.name, nextStarted(create).component!!.className)
        // The stored pattern is the drawn cells' list in its toString form.
        assertEquals("[0, 1, 2, 5]", Login.getPattern(""))
        assertEquals(key.address, Login.getDbchainKey()!!.address)
        // The invitation flag stays false until a code is entered.
        assertFalse(Config.getInviteCodeFill())
        // A positive token for the address shows that it was registered on the chain.
        assertTrue(runBlocking { getToken(key.address) } > 0)
    }

    @Test
    fun importTakesOnlyBip39WordsAndLeadsToThePattern() {
        val key = MnemonicClient.generateMnemonic()
        val enter = Robolectric.buildActivity(MnemonicEnterActivity::class.java).setup().get()
        val text = enter.findViewById<EditText>(R.id.et_mnemonic)
        val words = key.mnemonic.split(" ")
        // Replacing the last word with a non-BIP-39 word must raise the toast and start no
        // activity.
        text.setText((words.dropLast(1) + "notaword").joinToString(" "))
        click(enter.findViewById(R.id.btn_setting_pattern))
        assertEquals("请输入有效助记词！", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(enter).nextStartedActivity)

        // The full mnemonic in upper case is accepted and leads to the pattern screen with the
        // matching address.
        text.setText(key.mnemonic.uppercase())
        click(enter.findViewById(R.id.btn_setting_pattern))
        val next = nextStarted(enter)
        assertEquals(PatternCreateActivity::class.java.name, next.component!!.className)
        assertEquals(key.address, keyOf(next, "Login_pattern_create").address)
    }

    @Test
    fun theStoredPatternUnlocksAndAsksForAnInvitationCodeWhenNobodyInvited() {
        // Signed in with a registered account, FlashActivity starts PatternVerifyActivity.
        val key = signedIn(registered())
        val flash = Robolectric.buildActivity(FlashActivity::class.java).setup().get()
        val verify = open(nextStarted(flash).also { assertEquals(PatternVerifyActivity::class.java.name, it.component!!.className) })
        // The test relies on 0, 3, 6, 7 being the pattern the sign-in helper stored.
        verify.findViewById<PatternLockerView>(R.id.view_pattern).draw(0, 3, 6, 7)
        // With no inviter recorded, unlocking leads to the invitation code screen and finishes the
        // verify screen.
        assertEquals(InvitationCodeActivity::class.java.name, nextStarted(verify).component!!.className)
        assertTrue(verify.isFinishing)
    }

    @Test
    fun anInvitersCodeIsRecordedThenMain() {
        val inviter = registered()
        // Stores the inviter's code on the chain so the new account can enter it.
        assertTrue(runBlocking { InvitationCodeTable.insert(InvitationCodeTable(inviter.address, "Qm7xKp")) })
        val key = signedIn(registered())
        val invite = Robolectric.buildActivity(InvitationCodeActivity::class.java).setup().get()
        // The sixth code box must have a background.
        assertNotNull(invite.findViewById<android.view.View>(R.id.tv_code6).background)
        // Types the code through the EditText's input connection, as a keyboard would.
        invite.findViewById<EditText>(R.id.et).onCreateInputConnection(EditorInfo())!!.commitText("Qm7xKp", 1)
        // After a valid code, btn_skip leads to MainActivity, sets the invite flag and records the
        // invitation.
        click(invite.findViewById(R.id.btn_skip))
        assertEquals(MainActivity::class.java.name, nextStarted(invite).component!!.className)
        assertTrue(Config.getInviteCodeFill())
        assertTrue(runBlocking { PatternCreateModel().isInvited(key) })
    }
}
