package com.garlero.box.common.impl

import org.libpag.PAGView

/**
 * No-op [PAGView.PAGViewListener]; subclasses override only the callbacks they need.
 */
open class PAGViewListenerAdapter : PAGView.PAGViewListener {
    /**
     * Every body is empty, so overrides need not call super.
     */
    override fun onAnimationStart(view: PAGView) {
    }

    override fun onAnimationEnd(view: PAGView) {
    }

    override fun onAnimationCancel(view: PAGView) {
    }

    override fun onAnimationRepeat(view: PAGView) {
    }

}
