/*
 * Helpers the settings tests share, all working on Robolectric's application: they build the
 * settings page in a container activity, look up dialogs and list rows, read the clipboard, decode
 * QR images, gather view texts and send taps.
 */
package com.garlero.box.module.settings

import com.garlero.box.*
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.jalnovo.base.base.ContainerActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Takes the next started intent, fails unless it targets cls, and returns it so callers can check
 * more of it; an intent with no explicit component throws on the !!.
 */
fun nextStartedIs(cls: Class<*>): Intent = nextStarted().also { assertEquals(cls.name, it.component!!.className) }

/** The settings page as its module-alone launcher hosts it. */
fun settingsScreen(): FragmentActivity =
    Robolectric.buildActivity(ContainerActivity::class.java, Intent().putExtra(ContainerActivity.FRAGMENT, SettingsFragment::class.java.name))
        .setup().get().also { settle() }

/**
 * Looks the fragment up by tag before settling with 0, then casts it unchecked to the caller's
 * dialog type.
 */
@Suppress("UNCHECKED_CAST")
fun <T : DialogFragment> FragmentActivity.dialog(tag: String): T =
    supportFragmentManager.findFragmentByTag(tag).also { settle(0) } as T

/** The list's row [position], laid out if the list has not been yet. */
fun RecyclerView.row(position: Int): View {
    // Only when the row has no holder yet: an exact 1080 by 20000 pass lays out far more rows than
    // a phone screen shows, so later positions get bound; a position still unbound after that
    // fails on the !!.
    if (findViewHolderForAdapterPosition(position) == null) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * Null when there is no primary clip, it has no items, or its first item has no text.
 */
fun clipboardText(): String? =
    (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()

/** The text a QR code bitmap holds. */
fun Bitmap.qrText(): String {
    // Copies the ARGB pixels row by row; ZXing then turns them to luminance, binarizes and
    // decodes, and an image without a readable code makes decode throw.
    val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
    return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))).text
}

/**
 * Throws a ClassCastException unless the image is set as a BitmapDrawable.
 */
fun ImageView.qrText(): String = (drawable as BitmapDrawable).bitmap.qrText()

/** The texts shown in [this] view and its children. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** A tap on the screen, through the activity's own touch dispatch. */
fun Activity.touch() {
    // Down and up share the start time t, the up 50 ms later, at the decor view's centre; going
    // through the activity's dispatchTouchEvent lets activity-level touch handling see the tap.
    val t = SystemClock.uptimeMillis()
    val x = window.decorView.width / 2f
    val y = window.decorView.height / 2f
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
}


