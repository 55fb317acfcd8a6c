package com.garlero.box

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import chainserver.ChainServer
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.SellableTableBean
import com.garlero.box.module.login.ui.patterncreate.PatternCreateModel
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.MnemonicClient
import com.garlero.dbchain.requestAppUser
import com.github.allaren.patternlocker.PatternLockerView
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test support shared by every module's tests. */
const val PATTERN = "[0, 3, 6, 7]"

/** A test class that extends this runs on the stand-in chain server, set before Robolectric creates the app (which points DBChain at it). */
abstract class OnStandInChain {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty("dbchain.baseUrl", ChainServer.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = ChainServer.stop()
    }
}

/** Runs what the main looper has due, moving its clock on by [ms] (QMUI's onClick drops taps within 1 s). */
fun settle(ms: Long = 1100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * Idles the main looper while background work (Dispatchers.IO, the chain server) runs, until [done]. The
 * screen of [activity] is drawn meanwhile, as the display would (its animations step when drawn).
 */
fun waitFor(activity: Activity? = null, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        settle(50)
        activity?.frame()
    }
}

/** Opens the activity [intent] names, as Android would. */
@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): FragmentActivity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()

fun click(view: View) {
    settle()
    assertTrue(view.performClick())
    settle()
}

/** The next activity [activity] started, or the app (routes start from the application context), waiting for it. */
fun nextStarted(activity: Activity? = null): Intent {
    val starter = if (activity != null) shadowOf(activity) else shadowOf(RuntimeEnvironment.getApplication())
    var next: Intent? = null
    waitFor(activity) { starter.nextStartedActivity.also { next = it } != null }
    return next!!
}

/** The view under [root] that shows exactly [text]. */
fun find(root: View, text: String): View? = when {
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
    else -> null
}

fun RecyclerView.count() = adapter?.itemCount ?: 0

/** The list row under [root] that holds the text [text]. */
fun rowOf(root: View, text: String): View {
    var view = find(root, text)!!
    while (view.parent !is RecyclerView) view = view.parent as View
    return view
}

/** Paid VIP until [ms] from now, as only a test may set it. */
fun paid(ms: Long = 86_400_000L) {
    sellableTableBeanLiveData.value = SellableTableBean.getVip(SellableTableBean.VIP_2, expirationDateTime = System.currentTimeMillis() + ms)
}

/** A new wallet registered (and funded) on the chain, now the chain key. */
fun registered(): DbChainKey = MnemonicClient.generateMnemonic().also {
    DBChain.withDBChainKey(it)
    assertTrue(runBlocking { requestAppUser() }.isSuccess)
}

/** A wallet made and registered on the chain by the app's own code, then stored under [PATTERN] as the login does. */
fun signedIn(key: DbChainKey = MnemonicClient.generateMnemonic().also { assertTrue(runBlocking { PatternCreateModel().requestUser(it) }!!) }): DbChainKey {
    Login.savePattern(PATTERN)
    Login.saveDbchainKey(key)
    return key
}

/** Draws a pattern through the given cells (0..8, row by row) with touch events. */
fun PatternLockerView.draw(vararg cells: Int) {
    val step = width / 3f
    val t = SystemClock.uptimeMillis()
    val points = cells.map { step * (it % 3 + 0.5f) to step * (it / 3 + 0.5f) }
    points.forEachIndexed { i, (x, y) ->
        val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
        dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0))
    }
    val (x, y) = points.last()
    dispatchTouchEvent(MotionEvent.obtain(t, t + points.size, MotionEvent.ACTION_UP, x, y, 0))
    settle(10)
}

/** Draws the screen once, as a frame would (animations and MotionLayout move on in draw). */
fun Activity.frame() {
    val root = window?.decorView ?: return
    if (root.width > 0) root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
}
