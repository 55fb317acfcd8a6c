package com.garlero.box.module.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.ChainServerRule
import com.garlero.dbchain.DbChainKey
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs what the main looper has due, moving its clock on by [ms] (clicks ignore taps within 1 s). */
fun settle(ms: Long = 1100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Idles the main looper while background work (Dispatchers.IO, the chain server) runs, until [done]. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        settle(50)
    }
}

/** Opens the activity [intent] names, as Android would. */
@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** The next activity [activity] started, waiting for it. */
fun nextStarted(activity: Activity): Intent {
    var next: Intent? = null
    waitFor { shadowOf(activity).nextStartedActivity.also { next = it } != null }
    return next!!
}

fun RecyclerView.count() = adapter?.itemCount ?: 0

/** The rule's registered user, saved as the app saves a login (pattern first, then the chain key). */
fun ChainServerRule.login(): DbChainKey = user.also {
    Login.savePattern("1235")
    Login.saveDbchainKey(it)
}
