/*
 * Vertical letter index. onDraw splits the height into equal slots, one per letter, and colours
 * the selected slot with view_main. onTouchEvent maps the touch y to a slot, keeps it in choose,
 * and calls the listener only when the slot changes. Up or cancel clears choose and calls
 * onTouchUp. setLettrs replaces the letters and redraws.
 */
package com.jalnovo.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 字母索引栏: letters stacked top to bottom; touching or sliding over one reports it.
 */
class SideBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var letters: Array<String> = emptyArray()
    private var listener: OnTouchingLetterChangedListener? = null
    /**
     * -1 means no letter is selected; any other value indexes letters.
     */
    private var choose = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setLettrs(letters: Array<String>) {
        this.letters = letters
        invalidate()
    }

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (letters.isEmpty()) return
        val itemHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, s ->
            paint.color = if (i == choose) context.getColor(R.color.view_main) else context.getColor(R.color.view_black)
            // The baseline centres the text in its slot. For example, slot height 40 with ascent
            // -11 and descent 3 gives 40*i + (40+11-3)/2 = 40*i + 24.
            canvas.drawText(s, width / 2f, itemHeight * i + (itemHeight - paint.ascent() - paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                choose = -1
                listener?.onTouchUp()
            }
            else -> {
                if (letters.isNotEmpty()) {
                    // For example, 26 letters, height 520 and y 100 give 100/520*26 = 5. A y above
                    // or below the view is clamped to the first or last letter.
                    val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                    // Sliding within one slot does not repeat the callback.
                    if (index != choose) {
                        choose = index
                        listener?.onTouchingLetterChanged(letters[index])
                    }
                }
            }
        }
        invalidate()
        // Consuming every event keeps move events arriving after ACTION_DOWN.
        return true
    }

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String?)

        fun onTouchUp()
    }
}
