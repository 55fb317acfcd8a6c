// Stand-in for PatternLocker's CellBean (vendored library, not served): one cell of the 3×3 grid.
package com.github.allaren.patternlocker

class CellBean(val id: Int, val x: Float, val y: Float, val radius: Float) {

    /** True when the point lies within the cell's circle. */
    fun of(x: Float, y: Float): Boolean {
        val dx = this.x - x
        val dy = this.y - y
        return dx * dx + dy * dy <= radius * radius
    }
}
