package com.github.allaren.patternlocker

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The login pattern jobs (create, verify) take their input from the indexes this view reports. */
@RunWith(RobolectricTestRunner::class)
class PatternLockerViewTest {

    private lateinit var view: PatternLockerView
    private val completed = mutableListOf<List<Int>>()

    @Before
    fun setUp() {
        view = PatternLockerView(RuntimeEnvironment.getApplication())
        val spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY)
        view.measure(spec, spec)
        view.layout(0, 0, 300, 300)
        view.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onStart(view: PatternLockerView) {}
            override fun onChange(view: PatternLockerView, hitIndexList: List<Int>) {}
            override fun onComplete(view: PatternLockerView, hitIndexList: List<Int>) {
                completed.add(hitIndexList)
            }
            override fun onClear(view: PatternLockerView) {}
        })
    }

    // Cells are 100px wide: centres at 50, 150, 250; a point between cells hits none.
    private fun swipe(vararg points: Pair<Float, Float>) {
        val t = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) {
                0 -> MotionEvent.ACTION_DOWN
                points.lastIndex -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0))
        }
    }

    @Test
    fun reportsTheCellsTheTouchPathCrossesInOrder() {
        swipe(50f to 50f, 100f to 50f, 150f to 50f, 250f to 50f, 250f to 150f, 150f to 150f, 150f to 50f, 150f to 250f)
        assertEquals(listOf(listOf(0, 1, 2, 5, 4, 7)), completed)
    }

    @Test
    fun disabledViewReportsNothing() {
        view.isEnabled = false
        swipe(50f to 50f, 150f to 50f, 250f to 50f, 250f to 150f)
        assertTrue(completed.isEmpty())
    }
}
