// Stand-in for PatternLocker's IHitCellView (vendored library, not served): draws a cell the path has hit.
package com.github.allaren.patternlocker

import android.graphics.Canvas

interface IHitCellView {
    fun draw(canvas: Canvas, cellBean: CellBean, isError: Boolean)
}
