// Stand-in for PatternLocker's DefaultLockerNormalCellView (vendored library, not served): draws a cell not hit yet.
package com.github.allaren.patternlocker

import android.graphics.Canvas
import android.graphics.Paint

open class DefaultLockerNormalCellView(val styleDecorator: DefaultStyleDecorator) {

    open var lineWidth: Float
        get() = styleDecorator.lineWidth
        set(value) {
            styleDecorator.lineWidth = value
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    open fun draw(canvas: Canvas, cellBean: CellBean) {
        paint.style = Paint.Style.FILL
        paint.color = styleDecorator.fillColor
        canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = lineWidth
        paint.color = styleDecorator.normalColor
        canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius - lineWidth / 2, paint)
    }
}
