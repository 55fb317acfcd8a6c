/*
 * Drives the settings screens under Robolectric as a user would. Tests sign in, write rows to
 * chain tables and click views. They then check what Login and Config hold, what is on the
 * clipboard, which activity starts next and what the lists show. Timed jobs, such as auto-lock and
 * clipboard clearing, are checked by moving the clock forward with settle. Every test starts
 * signed out with storage and camera permissions granted, so saving files and scanning do not stop
 * at a permission prompt.
 */
package com.garlero.box.module.settings

import com.garlero.box.*
import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.BankcardTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.BlockchainTable
import com.garlero.box.funcation.dbchain.table.Invitation
import com.garlero.box.funcation.dbchain.table.InvitationCodeTable
import com.garlero.box.funcation.dbchain.table.OnlineAccountTable
import com.garlero.box.module.login.ui.MnemonicEnterActivity
import com.garlero.box.module.login.ui.PatternVerifyActivity
import com.garlero.box.module.settings.debug.DebugActivity
import com.garlero.box.module.settings.ui.AddressBottomSheetFragment
import com.garlero.box.module.settings.ui.AddressManagerActivity
import com.garlero.box.module.settings.ui.HelpActivity
import com.garlero.box.module.settings.ui.HelpDetailActivity
import com.garlero.box.module.settings.ui.MyQRcodeActivity
import com.garlero.box.module.settings.ui.QRcodeScanResultActivity
import com.garlero.box.module.settings.ui.ShareActivity
import com.garlero.box.module.settings.ui.ShareActivity3
import com.garlero.box.module.settings.ui.SpaceActivity
import com.garlero.box.module.settings.ui.fragment.ShareCodeDialogFragment
import com.garlero.box.module.settings.ui.fragment.BaseFileFragment
import com.garlero.box.module.settings.ui.fragment.invite.InviteFragment
import com.garlero.box.module.settings.ui.fragment.invite.RewardFragment
import com.garlero.box.module.settings.ui.help.ContactsDialogFragment
import com.garlero.box.module.home.ui.activity.RecentActivity
import com.garlero.dbchain.net.ApiService
import com.garlero.dbchain.DBChain
import com.garlero.network.RetrofitClient
import com.garlero.dbchain.MnemonicClient
import com.garlero.dbchain.requestAppUser
import com.github.allaren.patternlocker.PatternLockerView
import com.google.android.material.tabs.TabLayout
import com.jalnovo.base.base.ActivityLifecycleHelp
import com.jalnovo.base.base.ContainerActivity
import com.jalnovo.base.pack.storage.LocalStorageProxy
import com.jalnovo.base.util.FileUtil
import com.jalnovo.view.LogoQRCodeView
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The settings jobs through the app's screens, against the stand-in chain server. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest : OnStandInChain() {
    /**
     * A getter, so the application is looked up again on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedOut() {
        Login.clearLoginInfo()
        // Granted up front, so saving pictures and scanning proceed without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    @Test
    fun logOutClearsTheLoginAndLeadsToMnemonicEntry() {
        val key = signedIn()
        // signedIn returns the key and saves its private key, which Login returns as hex.
        assertEquals(key.privateKey32, Login.getPrivateKeyHex())
        // The invite code and fill flag are set so the logout can be seen clearing them.
        Config.saveInviteCode("Qm7xKp")
        Config.saveInviteCodeFill(true)
        val settings = settingsScreen()
        click(settings.findViewById(R.id.btn_exit_login))
        // Logging out asks for confirmation in the dialog tagged dialog_logout; only its confirm
        // button logs out.
        click(settings.dialog<DialogFragment>("dialog_logout").requireView().findViewById(com.garlero.box.common.res.R.id.tv_confirm))

        assertEquals(MnemonicEnterActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(settings.isFinishing)
        assertNull(Login.getDbchainKey())
        // The raw private-key entry is also checked in local storage, not only through Login.
        assertEquals("", LocalStorageProxy.get("key_private", ""))
        assertEquals("", Login.getPattern(""))
        assertEquals("", Config.getInviteCode(""))
        assertFalse(Config.getInviteCodeFill())
        // VIP status is stored per address. The shared sellable live data is reset too, so the
        // next account does not see this one's data.
        assertNull(Config.getVipStatus(key.address))
        assertNull(sellableTableBeanLiveData.value)
        // Signing in again afterwards must store the new key, so the logout leaves nothing behind
        // that blocks a new login.
        val next = signedIn()
        assertEquals(next.privateKey32, Login.getPrivateKeyHex())
    }

    @Test
    fun theSpaceListsEveryKindOfItemInItsTab() {
        val key = signedIn()
        runBlocking {
            // One record of each kind that is not a file, written with the user's key.
            OnlineAccountTable.insert(key, OnlineAccountTable("mail", "https://mail.example", "me", "pw"))
            BankcardTable.insert(key, BankcardTable("bank", number = "6222000011112222"))
            BlockchainTable.insert(key, BlockchainTable("wallet", mnemonic = "abandon ability"))
            // File rows as the upload and inheritance screens write them, here with the names' types kept.
            listOf("photo.png", "clip.mp4", "paper.pdf", "letter.docx", "sheet.xlsx", "talk.demo", "note.txt", "bundle.zip")
                .forEach { FileTable.insert(key, FileTable(it, "cid-$it", "1 B", receiver = key.address)) }
        }
        // Opens the real settings screen; its space row starts SpaceActivity.
        val settings = settingsScreen()
        click(settings.findViewById(R.id.view_space))
        val space = open(nextStartedIs(SpaceActivity::class.java))
        val tabs = space.findViewById<TabLayout>(R.id.view_tablayout)
        val pager = space.findViewById<ViewPager2>(R.id.view_pager)
        // Selects the tab, lets the pager settle and reads that page's list. ViewPager2 tags its
        // fragments "f" followed by the item id, which defaults to the position.
        fun shown(tab: Int): List<String> {
            tabs.getTabAt(tab)!!.select()
            settle()
            assertEquals(tab, pager.currentItem)
            val page = space.supportFragmentManager.findFragmentByTag("f$tab") as BaseFileFragment
            // Each item wraps one of four data kinds, and the name is taken from whichever kind it
            // holds.
            return page.dataList.map { it.baseData.let { d -> (d as? FileData)?.name ?: (d as? LoginData)?.name ?: (d as? BankcardData)?.name ?: (d as BlockchainData).name } }
        }
        // Tab 0 lists all 11 items: three records plus eight files.
        waitFor { shown(0).size == 11 }
        // There are 12 tabs. Tab 6 shows only the pdf, while tab 7 shows both the pdf and the
        // docx, so one file can appear under two tabs.
        assertEquals(12, tabs.tabCount)
        assertEquals(listOf("photo.png"), shown(1))
        assertEquals(listOf("clip.mp4"), shown(2))
        assertEquals(listOf("mail"), shown(3))
        assertEquals(listOf("bank"), shown(4))
        assertEquals(listOf("wallet"), shown(5))
        assertEquals(listOf("paper.pdf"), shown(6))
        assertEquals(listOf("paper.pdf", "letter.docx"), shown(7))
        assertEquals(listOf("sheet.xlsx"), shown(8))
        assertEquals(listOf("talk.demo"), shown(9))
        assertEquals(listOf("note.txt"), shown(10))
        assertEquals(listOf("bundle.zip"), shown(11))
    }

    @Test
    fun autoLockAfterTheChosenTimeAndLockNowReturnToTheScreenAfterUnlock() {
        signedIn()
        val settings = settingsScreen()
        click(settings.findViewById(R.id.view_auto_lock_time))
        val sheet = settings.dialog<DialogFragment>("dialog_time_auto_lock")
        // Row 0 of the auto-lock sheet is five minutes, and the settings row then shows it.
        click(sheet.requireView().findViewById<RecyclerView>(com.garlero.box.common.R.id.rv_list).row(0))
        assertEquals(5 * 60_000L, Config.getTimeAutoLock())
        assertTrue(settings.findViewById<View>(R.id.view_auto_lock_time).texts().any { it.contains("5") })

        // This screen is the one the lock covers; it must still be open after unlocking.
        val screen = Robolectric.buildActivity(MyQRcodeActivity::class.java).setup().get()
        // Clears the starts queued during setup, so the next check sees only the lock screen.
        shadowOf(app).clearNextStartedActivities()
        screen.touch()
        // Timed from the touch: at 4 min 55 s nothing has started, and 5 seconds later the lock
        // screen starts.
        settle(5 * 60_000L - 5_000)
        assertNull(shadowOf(app).nextStartedActivity)
        settle(5_000)
        val lock = nextStartedIs(PatternVerifyActivity::class.java)
        // The lock screen is started with the Login_pattern_verify flag, and lock-now below sets
        // it too.
        assertTrue(lock.getBooleanExtra("Login_pattern_verify", false))
        val verify = open(lock)
        // This drawing is accepted for the pattern that signedIn saves, so the lock screen
        // finishes.
        verify.findViewById<PatternLockerView>(com.garlero.box.module.login.R.id.view_pattern).draw(0, 3, 6, 7)
        // The unlock animation runs on drawn frames in real time.
        waitFor { verify.frame(); verify.isFinishing }
        // Unlocking returns to the covered screen without finishing it.
        assertFalse(screen.isFinishing)

        val privacy = settings.findViewById<View>(R.id.view_private)
        click(privacy.findViewById(com.garlero.box.common.res.R.id.view_lock_now))
        assertTrue(nextStartedIs(PatternVerifyActivity::class.java).getBooleanExtra("Login_pattern_verify", false))
    }

    @Test
    fun theClipboardIsClearedAfterTheChosenTimeOrAtOnce() {
        signedIn()
        val settings = settingsScreen()
        click(settings.findViewById(R.id.view_copy_avail_time))
        val sheet = settings.dialog<DialogFragment>("dialog_time_copy_avail")
        // Row 0 of the copy sheet is 30 seconds.
        click(sheet.requireView().findViewById<RecyclerView>(com.garlero.box.common.R.id.rv_list).row(0))
        assertEquals(30_000L, Config.getTimeCopyAvail())

        val book = Robolectric.buildActivity(AddressManagerActivity::class.java).setup().get()
        book.findViewById<View>(R.id.btn_copy).performClick()
        assertEquals(Login.getDbchainKey()!!.address, clipboardText())
        // 28 seconds after the copy the address is still there; by 31 seconds the clipboard is
        // empty.
        settle(28_000)
        assertEquals(Login.getDbchainKey()!!.address, clipboardText())
        settle(3_000)
        assertTrue(clipboardText().isNullOrEmpty())

        // Copies again, then clears at once from the privacy section, which confirms with a toast.
        book.findViewById<View>(R.id.btn_copy).performClick()
        val privacy = settings.findViewById<View>(R.id.view_private)
        click(privacy.findViewById(com.garlero.box.common.res.R.id.view_clipboard))
        assertTrue(clipboardText().isNullOrEmpty())
        assertEquals("清除剪贴板成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun myAddressIsShownAsAQrCodeAndCopied() {
        val key = signedIn()
        val settings = settingsScreen()
        click(settings.findViewById(com.jalnovo.view.R.id.iv_right1))
        val mine = open(nextStartedIs(MyQRcodeActivity::class.java))
        settle()
        // The QR bitmap is drawn in the background, so the test waits for the image.
        waitFor { mine.findViewById<android.widget.ImageView>(R.id.iv_code).drawable is android.graphics.drawable.BitmapDrawable }

        click(settings.findViewById(R.id.view_address))
        val book = open(nextStartedIs(AddressManagerActivity::class.java))
        settle()
        assertEquals(key.address, book.findViewById<TextView>(R.id.tv_address).text.toString())
        click(book.findViewById(R.id.btn_copy))
        assertEquals(key.address, clipboardText())

        click(book.findViewById(R.id.btn_share))
        val poster = book.dialog<DialogFragment>("share_code_dialog_fragment")
        settle()
        // Counts the DCIM files before saving. Saving adds exactly one file and closes the poster
        // dialog.
        val before = FileUtil.getExternalDCIM().listFiles()?.size ?: 0
        click(poster.requireView().findViewById(R.id.btn_save))
        assertEquals(before + 1, FileUtil.getExternalDCIM().listFiles()!!.size)
        assertFalse(poster.isAdded)
    }

    @Test
    fun theOnlyScreenRecreatedForAConfigurationChangeKeepsTheAppAndItsOpenDialog() {
        signedIn()
        // Emptying the tracked activity list makes the address book the only screen, so its
        // recreation must not end the app.
        ActivityLifecycleHelp.activityList.clear()
        val book = Robolectric.buildActivity(AddressManagerActivity::class.java).setup()
        click(book.get().findViewById(R.id.btn_share))
        // recreate destroys and rebuilds the activity; the share dialog comes back under the same
        // tag.
        book.recreate()
        assertTrue(book.get().dialog<DialogFragment>("share_code_dialog_fragment") is ShareCodeDialogFragment)
    }

    @Test
    fun spaceHelpAndInvitePagesComeBackWithTheirDataWhenTheScreenIsRecreated() {
        val key = signedIn()
        assertTrue(runBlocking { OnlineAccountTable.insert(key, OnlineAccountTable("mail", password = "pw")) })
        val space = Robolectric.buildActivity(SpaceActivity::class.java).setup()
        space.recreate()
        // After recreation, the first tab loads the one stored row again.
        waitFor { (space.get().supportFragmentManager.findFragmentByTag("f0") as BaseFileFragment).dataList.size == 1 }

        val help = Robolectric.buildActivity(HelpActivity::class.java).setup()
        help.recreate()
        val page = help.get().supportFragmentManager.findFragmentByTag("f0")!!
        // After recreation, help's first page has as many rows as the first help group.
        assertEquals(HelpData.getData()[0].dataList.size, page.requireView().findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount)

        // One code row and one invitation that uses it give the invite list exactly one row.
        assertTrue(runBlocking { InvitationCodeTable.insert(InvitationCodeTable(key.address, "Rn4wZt")) && Invitation.insert(Invitation("Rn4wZt", key.address)) })
        val share = Robolectric.buildActivity(ShareActivity::class.java).setup()
        // Waits until the invite fragment exists, so recreation restores a page that was really
        // added.
        waitFor { share.get().supportFragmentManager.fragments.any { it is InviteFragment } }
        share.recreate()
        // single() also checks that recreation did not leave two invite fragments.
        waitFor { share.get().supportFragmentManager.fragments.filterIsInstance<InviteFragment>().single().view?.findViewById<RecyclerView>(R.id.rv_list)?.adapter?.itemCount == 1 }
    }

    @Test
    fun theAddressBookDialogsAskForAnAddressAndARemarkThenListAddresses() {
        signedIn()
        val book = Robolectric.buildActivity(AddressManagerActivity::class.java).setup().get()
        // Next with an empty address only shows a toast and opens no remark dialog.
        click(book.findViewById(R.id.btn_next))
        assertEquals(book.getString(com.garlero.box.common.res.R.string.common_address_input), ShadowToast.getTextOfLatestToast())
        assertNull(book.supportFragmentManager.findFragmentByTag("dialog_input_Lremark"))

        book.findViewById<EditText>(R.id.et_address).setText("friend-address")
        click(book.findViewById(R.id.btn_next))
        val remark = book.dialog<DialogFragment>("dialog_input_Lremark").requireView()
        // Confirming an empty remark shows a toast and opens no list; clicking next again opens
        // the dialog again.
        click(remark.findViewById(com.garlero.box.common.res.R.id.tv_confirm))
        assertEquals(book.getString(com.garlero.box.common.res.R.string.common_input_firend_remark), ShadowToast.getTextOfLatestToast())
        assertNull(book.supportFragmentManager.findFragmentByTag("dialog_fragment_address_list"))
        click(book.findViewById(R.id.btn_next))
        val again = book.dialog<DialogFragment>("dialog_input_Lremark").requireView()
        again.findViewById<EditText>(com.garlero.box.common.res.R.id.et_content).setText("Wang")
        click(again.findViewById(com.garlero.box.common.res.R.id.tv_confirm))

        val list = book.dialog<AddressBottomSheetFragment>("dialog_fragment_address_list").requireView().findViewById<RecyclerView>(R.id.rv_list)
        // The address list dialog shows 10 rows.
        assertEquals(10, list.adapter!!.itemCount)
        // Copy on the fourth row puts that row's address on the clipboard.
        click(list.row(3).findViewById(R.id.iv_copy))
        assertEquals(list.row(3).findViewById<TextView>(R.id.tv_address).text.toString(), clipboardText())

        // The scan result screen takes the scanned text from the extra and fills the address field
        // with it.
        val scanned = open(Intent(app, QRcodeScanResultActivity::class.java).putExtra("settings_scan_code_result", "scanned-address"))
        assertEquals("scanned-address", scanned.findViewById<EditText>(R.id.et_address).text.toString())
        waitFor { scanned.findViewById<ImageView>(R.id.iv_person).drawable != null }
        click(scanned.findViewById(R.id.btn_copy))
        assertEquals("scanned-address", clipboardText())
        // An empty scan result shows the error button and hides copy.
        val failed = open(Intent(app, QRcodeScanResultActivity::class.java).putExtra("settings_scan_code_result", ""))
        assertEquals(View.VISIBLE, failed.findViewById<View>(R.id.btn_error).visibility)
        assertEquals(View.GONE, failed.findViewById<View>(R.id.btn_copy).visibility)
    }

    @Test
    fun shareShowsTheInviteCodeAndItsQrCopiesItAndSavesThePicture() {
        val key = signedIn()
        val settings = settingsScreen()
        click(settings.findViewById(R.id.view_share))
        // Before any invite-code row exists, share only shows a toast and starts nothing.
        assertEquals("邀请码还未生成，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        // The invite-code row Main's init writes; the friend then signs up with the code.
        assertTrue(runBlocking { InvitationCodeTable.insert(InvitationCodeTable(key.address, "Qm7xKp")) })
        // A second account signs up with the code. It becomes the chain key, registers as an app
        // user and writes the Invitation row; then the first key is restored.
        val friend = MnemonicClient.generateMnemonic()
        DBChain.withDBChainKey(friend)
        assertTrue(runBlocking { requestAppUser().isSuccess && Invitation.insert(Invitation("Qm7xKp", friend.address)) })
        DBChain.withDBChainKey(key)

        val share = Robolectric.buildActivity(ShareActivity3::class.java).setup().get()
        // The share screen fetches the code and saves it into Config; the test waits for that.
        waitFor { Config.getInviteCode("") == "Qm7xKp" }
        assertTrue(share.findViewById<TextView>(R.id.tv_code).text.contains("Qm7xKp"))
        click(share.findViewById(R.id.iv_copy))
        assertEquals("Qm7xKp", clipboardText())
        // Save shows the picture view and writes the image to DCIM, as the toast's path shows.
        click(share.findViewById(R.id.btn_save))
        assertEquals(View.VISIBLE, share.findViewById<View>(R.id.view_picture).visibility)
        val qr = share.findViewById<LogoQRCodeView>(R.id.logocode_view)
        // The QR text is the download address with the code as its query parameter.
        assertEquals("https://app.example/download?code=Qm7xKp", qr.findViewById<android.widget.ImageView>(com.jalnovo.view.R.id.iv_code).qrText())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片保存至" + FileUtil.getExternalDCIM().absolutePath))

        // With the code now in Config, the settings share entry opens ShareActivity3 directly.
        click(settings.findViewById(R.id.view_share))
        nextStartedIs(ShareActivity3::class.java)

        // The older variant, opened by its route only: who used my code.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/settings/share").navigation()
        // Only its route is used to open this screen here.
        val old = open(nextStartedIs(ShareActivity::class.java)) as ShareActivity
        settle()
        val invite = old.supportFragmentManager.fragments.filterIsInstance<InviteFragment>().single()
        // The invite tab lists the one use of the code.
        waitFor { invite.requireView().findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount == 1 }
        click(old.findViewById(R.id.tv_reward))
        val reward = old.supportFragmentManager.fragments.filterIsInstance<RewardFragment>().single()
        waitFor { reward.requireView().findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount == 1 }
        // The reward tab's first row shows the friend's address.
        assertEquals(friend.address, reward.requireView().findViewById<RecyclerView>(R.id.rv_list).row(0).findViewById<TextView>(R.id.tv_start).text.toString())
    }

    @Test
    fun helpShowsQuestionsAnswersAndContacts() {
        signedIn()
        val settings = settingsScreen()
        click(settings.findViewById(R.id.view_help))
        val help = open(nextStartedIs(HelpActivity::class.java)) as HelpActivity
        settle()
        val groups = HelpData.getData()
        assertEquals(groups.size, help.findViewById<TabLayout>(R.id.view_tablayout).tabCount)
        // The pager may hold more than one page; the resumed page that has a view is the one on
        // screen.
        val page = help.supportFragmentManager.fragments.first { it.isResumed && it.view != null }
        val questions = page.requireView().findViewById<RecyclerView>(R.id.rv_list)
        assertEquals(groups[0].dataList.size, questions.adapter!!.itemCount)
        // Row 1 opens the detail screen with that question's title and answer.
        click(questions.row(1))
        val detail = open(nextStartedIs(HelpDetailActivity::class.java))
        assertEquals(groups[0].dataList[1].title, detail.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(groups[0].dataList[1].detail, detail.findViewById<TextView>(R.id.tv_detail).text.toString())

        click(help.findViewById(R.id.cl_contacts))
        val contacts = help.dialog<ContactsDialogFragment>("constace_dialog_fragment")
        // The cancel icon closes the contacts dialog.
        click(contacts.requireView().findViewById(R.id.iv_cancel))
        assertFalse(contacts.isAdded)
        click(help.findViewById(R.id.btn_about))
        // The about button only shows a toast.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theDebugScreenHostsTheSettingsPageAndAChainFunctionIsRegistered() {
        val key = signedIn()
        val debug = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
        // DebugActivity starts a ContainerActivity at once and finishes itself.
        val host = shadowOf(debug).nextStartedActivity
        assertEquals(ContainerActivity::class.java.name, host.component!!.className)
        assertTrue(debug.isFinishing)
        val container = open(host) as ContainerActivity
        settle()
        // single() checks that the container holds exactly one settings page.
        container.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        assertTrue(container.findViewById<View>(R.id.btn_exit_login).isShown)

        // The debug button of the recent list adds the freeze-relation script on chain: one signed transaction.
        fun sequence() = runBlocking {
            // The account's sequence number from the token call goes up by one for each signed
            // transaction, so it counts what the button submits.
            RetrofitClient.createService(DBChain.baseUrl, ApiService::class.java).getToken(key.address).await().result.value.sequence.toLong()
        }
        val before = sequence()
        val recent = Robolectric.buildActivity(RecentActivity::class.java).setup().get()
        click(recent.findViewById(com.garlero.box.module.home.R.id.btn_register))
        // Exactly one transaction is expected; a second would push the sequence past before + 1,
        // and the wait would time out.
        waitFor { sequence() == before + 1 }
    }
}
