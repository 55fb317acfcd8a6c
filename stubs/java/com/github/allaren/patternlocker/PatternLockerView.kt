// Stand-in for PatternLocker's PatternLockerView (vendored library, not served): a 3×3 pattern grid that
// tracks the touch path over its cells and reports the indexes (0..8, row by row) of the cells hit.
package com.github.allaren.patternlocker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

class PatternLockerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var normalCellView = DefaultLockerNormalCellView(
        DefaultStyleDecorator(
            Color.parseColor("#C4C4C4"), Color.WHITE, Color.parseColor("#3A7FF6"),
            Color.parseColor("#F2494B"), resources.displayMetrics.density * 2
        )
    )

    private var hitCellView: IHitCellView = object : IHitCellView {
        override fun draw(canvas: Canvas, cellBean: CellBean, isError: Boolean) {
            paint.style = Paint.Style.FILL
            paint.color = lineColor()
            canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius, paint)
        }
    }

    private var listener: OnPatternChangeListener? = null
    private val hitIndexList = ArrayList<Int>()
    private var cells: List<CellBean> = emptyList()
    private var isError = false
    private var endX = -1f
    private var endY = -1f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    fun setHitCellView(hitCellView: IHitCellView): PatternLockerView {
        this.hitCellView = hitCellView
        invalidate()
        return this
    }

    fun setOnPatternChangedListener(listener: OnPatternChangeListener?) {
        this.listener = listener
    }

    fun updateStatus(isError: Boolean) {
        this.isError = isError
        invalidate()
    }

    fun clearHitState() {
        hitIndexList.clear()
        isError = false
        endX = -1f
        invalidate()
        listener?.onClear(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = min(measuredWidth, measuredHeight)
        setMeasuredDimension(size, size)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val cellWidth = (min(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom)) / 3f
        cells = (0 until 9).map {
            CellBean(
                it,
                paddingLeft + cellWidth * (it % 3 + 0.5f),
                paddingTop + cellWidth * (it / 3 + 0.5f),
                cellWidth / 3
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                hitIndexList.clear()
                isError = false
                listener?.onStart(this)
                hit(event.x, event.y)
            }
            MotionEvent.ACTION_MOVE -> hit(event.x, event.y)
            // After a lift the hit cells and line stay drawn until clearHitState() is called;
            // PatternLocker's own view by default clears them itself after a short freeze.
            MotionEvent.ACTION_UP -> {
                hit(event.x, event.y)
                endX = -1f
                if (hitIndexList.isNotEmpty()) {
                    listener?.onComplete(this, ArrayList(hitIndexList))
                }
            }
            else -> endX = -1f
        }
        invalidate()
        return true
    }

    /** Adds the cell under the point, if any and not hit yet, and follows the finger with the line. */
    private fun hit(x: Float, y: Float) {
        endX = x
        endY = y
        val cell = cells.firstOrNull { it.of(x, y) && !hitIndexList.contains(it.id) } ?: return
        hitIndexList.add(cell.id)
        listener?.onChange(this, ArrayList(hitIndexList))
    }

    private fun lineColor() =
        if (isError) normalCellView.styleDecorator.errorColor else normalCellView.styleDecorator.hitColor

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hitIndexList.isNotEmpty()) {
            path.reset()
            hitIndexList.forEachIndexed { i, id ->
                if (i == 0) path.moveTo(cells[id].x, cells[id].y) else path.lineTo(cells[id].x, cells[id].y)
            }
            if (endX >= 0) {
                path.lineTo(endX, endY)
            }
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = normalCellView.lineWidth
            paint.color = lineColor()
            canvas.drawPath(path, paint)
        }
        cells.forEach {
            if (hitIndexList.contains(it.id)) {
                hitCellView.draw(canvas, it, isError)
            } else {
                normalCellView.draw(canvas, it)
            }
        }
    }
}
