/*
 * Lets a subclass handle only the MotionLayout transition events it needs, and leaves all the
 * other events doing nothing.
 */
package com.garlero.box.common.impl

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * MotionLayout.TransitionListener 空实现，按需重写
 */
open class MotionTransitionAdapter : MotionLayout.TransitionListener {
    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

    /**
     * progress moves from 0 at startId toward 1 at endId.
     */
    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {}

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
}
