package com.github.allaren.patternlocker

open class DefaultLockerNormalCellView2 constructor(styleDecorator: DefaultStyleDecorator) :
    DefaultLockerNormalCellView(styleDecorator) {

    // Lines are drawn twice as wide as the base cell; the width cannot be changed from outside
    override var lineWidth: Float
        get() = super.lineWidth * 2
        set(value) {}
}
