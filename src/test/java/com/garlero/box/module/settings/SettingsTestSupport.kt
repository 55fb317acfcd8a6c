package com.garlero.box.module.settings

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.common.storage.Login
import com.garlero.box.module.login.ui.patterncreate.PatternCreateModel
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.MnemonicClient
import com.github.allaren.patternlocker.PatternLockerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.jalnovo.base.base.ContainerActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

const val PATTERN = "[0, 3, 6, 7]"

/** Runs what the main looper has due, moving its clock on by [ms] (QMUI's onClick drops taps within 1 s). */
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

@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): FragmentActivity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent).setup().get()

fun click(view: View) {
    settle()
    assertTrue(view.performClick())
    settle()
}

/** The next activity the app started (routes start from the application context), waiting for it. */
fun nextStarted(): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var next: Intent? = null
    waitFor { app.nextStartedActivity.also { next = it } != null }
    return next!!
}

fun nextStartedIs(cls: Class<*>): Intent = nextStarted().also { assertEquals(cls.name, it.component!!.className) }

/** A wallet made and registered on the chain by the app's own code, then stored under [PATTERN] as the login does. */
fun signedIn(): DbChainKey {
    val key = MnemonicClient.generateMnemonic()
    assertTrue(runBlocking { PatternCreateModel().requestUser(key) }!!)
    Login.savePattern(PATTERN)
    Login.saveDbchainKey(key)
    return key
}

/** The settings page as its module-alone launcher hosts it. */
fun settingsScreen(): FragmentActivity =
    Robolectric.buildActivity(ContainerActivity::class.java, Intent().putExtra(ContainerActivity.FRAGMENT, SettingsFragment::class.java.name))
        .setup().get().also { settle() }

@Suppress("UNCHECKED_CAST")
fun <T : DialogFragment> FragmentActivity.dialog(tag: String): T =
    supportFragmentManager.findFragmentByTag(tag).also { settle(0) } as T

/** The list's row [position], laid out if the list has not been yet. */
fun RecyclerView.row(position: Int): View {
    if (findViewHolderForAdapterPosition(position) == null) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun clipboardText(): String? =
    (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()

/** The text a QR code bitmap holds. */
fun Bitmap.qrText(): String {
    val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))).text
}

fun ImageView.qrText(): String = (drawable as BitmapDrawable).bitmap.qrText()

/** The texts shown in [this] view and its children. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** A tap on the screen, through the activity's own touch dispatch. */
fun Activity.touch() {
    val t = SystemClock.uptimeMillis()
    val x = window.decorView.width / 2f
    val y = window.decorView.height / 2f
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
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

/** Draws the screen once, as a frame would (MotionLayout moves its transitions on in draw). */
fun Activity.frame() {
    val root = window.decorView
    root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
}
