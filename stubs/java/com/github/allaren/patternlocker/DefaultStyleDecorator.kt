// Stand-in for PatternLocker's DefaultStyleDecorator (vendored library, not served): the grid's colours and line width.
package com.github.allaren.patternlocker

class DefaultStyleDecorator(
    var normalColor: Int,
    var fillColor: Int,
    var hitColor: Int,
    var errorColor: Int,
    var lineWidth: Float
)
