/*
 * Draws a pattern-lock cell that has been hit: a thin ring and a filled disc around the cell
 * centre, both in the error colour or the hit colour. The colour comes from the isError flag
 * passed to draw. The chainable setters supply the two colours, and lineWidth shrinks the disc.
 */
package com.garlero.box.module.login.view.pattern

import android.graphics.Canvas
import android.graphics.Paint

import com.github.allaren.patternlocker.CellBean
import com.github.allaren.patternlocker.IHitCellView

class RippleLockerHitCellView : IHitCellView {

    private var errorColor: Int = 0
    private var hitColor: Int = 0
    /**
     * Read on each draw to shrink the filled disc by 1.5 times this value; the default of 0 gives
     * a disc of the full cell radius.
     */
    var lineWidth: Int = 0
    private val paint: Paint = Paint()

    init {
        paint.isDither = true
        paint.isAntiAlias = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.style = Paint.Style.FILL
    }

    fun getHitColor(): Int = hitColor

    /**
     * Returns this so colour setters can be chained, e.g. setHitColor(a).setErrorColor(b).
     */
    fun setHitColor(hitColor: Int): RippleLockerHitCellView {
        this.hitColor = hitColor
        return this
    }

    fun getErrorColor(): Int = errorColor

    fun setErrorColor(errorColor: Int): RippleLockerHitCellView {
        this.errorColor = errorColor
        return this
    }

    override fun draw(canvas: Canvas, cellBean: CellBean, isError: Boolean) {
        val count = canvas.save()
        paint.color = getColor(isError)
        // The paint is switched between STROKE and FILL on every draw, so the FILL set in init
        // only matters before the first draw.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        // Ring at six sevenths of the cell radius, e.g. radius 70 gives a ring of radius 60.
        canvas.drawCircle(cellBean.x, cellBean.y, cellBean.radius * 6 / 7, paint)
        paint.color = getColor(isError)
        paint.style = Paint.Style.FILL
        // With radius 70 and lineWidth 10 the disc radius is 70 - 15 = 55, just inside that ring.
        canvas.drawCircle(cellBean.x, cellBean.y, (cellBean.radius - lineWidth * 1.5).toFloat(), paint)
        canvas.restoreToCount(count)
    }

    private fun getColor(isError: Boolean): Int = if (isError) errorColor else hitColor
}
