package com.garlero.box.module.login

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.MnemonicClient
import com.garlero.dbchain.requestAppUser
import com.github.allaren.patternlocker.PatternLockerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Runs what the main looper has due, moving its clock on by [ms] (the clicks ignore taps within 1 s). */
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
        activity?.window?.decorView?.run { if (width > 0) draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
    }
}

/** Opens the activity [intent] names, as Android would. */
@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

fun click(view: View) {
    settle()
    assertTrue(view.performClick())
    settle()
}

/** The next activity [activity] (or the app) started, waiting for it. */
fun nextStarted(activity: Activity): Intent {
    var next: Intent? = null
    waitFor(activity) { shadowOf(activity).nextStartedActivity.also { next = it } != null }
    return next!!
}

/** A route with no activity in the build yet (/main/Main) ends at the router, which logs its path. */
fun routeLost(path: String): Boolean =
    ShadowLog.getLogsForTag("ARouter").any { it.msg.contains("[$path]") }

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

/** A new wallet registered (and funded) on the chain, now the chain key. */
fun registeredWallet(): DbChainKey = MnemonicClient.generateMnemonic().also {
    DBChain.withDBChainKey(it)
    assertTrue(runBlocking { requestAppUser() }.isSuccess)
}
