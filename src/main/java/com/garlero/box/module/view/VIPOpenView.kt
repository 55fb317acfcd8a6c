/*
 * Shows a hidden overlay that plays a PAG animation from the app's assets, then reveals a button.
 * play() makes the overlay visible and starts the animation. The animation's start callback begins
 * an endless rotation of the background image, and its end callback shows the button. The button's
 * handler runs the caller's block, stops the rotation and hides the overlay again.
 */
package com.garlero.box.module.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.AssetManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.garlero.box.common.impl.PAGViewListenerAdapter
import com.garlero.box.module.vip.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import org.libpag.PAGFile
import org.libpag.PAGView

class VIPOpenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    QMUIRoundLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only when the PAG animation starts, so it stays null if the button is pressed
     * before playback began; the click handler cancels it with a safe call.
     */
    var bgAnimator: ObjectAnimator? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.vip_view_vipopenview, this, true)
        // Stays hidden until play() is called; the click handler returns the view to this state.
        visibility = GONE
    }

    /**
     * Each call replaces the button's earlier handler. The caller's block runs before the rotation
     * is cancelled and the view is hidden.
     */
    fun setOnBtnClickListener(block: () -> Unit) {
        findViewById<QMUIRoundButton>(R.id.btn).onClick {
            block.invoke()
            bgAnimator?.cancel()
            visibility = GONE
        }
    }

    fun play(assets: AssetManager, pagFileName: String) {
        visibility = VISIBLE
        val pagFile = PAGFile.Load(assets, pagFileName)
        // scale mode 3 of PAGScaleMode
        findViewById<PAGView>(R.id.view_pagview).setScaleMode(3)
        // A repeat count of 1 plays the file in a single pass, so onAnimationEnd fires and the
        // button appears after that pass.
        findViewById<PAGView>(R.id.view_pagview).setRepeatCount(1)
        findViewById<PAGView>(R.id.view_pagview).setFile(pagFile)
        findViewById<PAGView>(R.id.view_pagview).addListener(object : PAGViewListenerAdapter() {
            override fun onAnimationEnd(view: PAGView) {
                findViewById<QMUIRoundButton>(R.id.btn).visibility = VISIBLE
            }

            override fun onAnimationStart(view: PAGView) {
                super.onAnimationStart(view)

                // Each start creates a new animator and overwrites the field. One 360-degree turn
                // every 7000 ms with a linear interpolator gives a steady spin of about 51 degrees
                // per second until it is cancelled.
                bgAnimator = ObjectAnimator.ofFloat(findViewById<AppCompatImageView>(R.id.iv_bg), "rotation", 0f, 360f).apply {
                    duration = 7000
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                }.apply {
                    start()
                }
            }
        })
        // Playback starts only after the file and listener are set, so the start callback is not
        // missed.
        findViewById<PAGView>(R.id.view_pagview).play()

    }
}
