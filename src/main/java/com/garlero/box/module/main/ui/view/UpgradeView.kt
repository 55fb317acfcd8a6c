/*
 * Upgrade prompt overlay that fades in and out. The public show(version, cancelable) fills in the
 * texts and click handlers, then calls the private show(), which makes the view visible and fades
 * alpha to 1. hide() fades alpha to 0, sets GONE once the fade ends, and calls listener.onHide.
 */
package com.garlero.box.module.main.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garlero.box.common.util.openSystemBrowser
import com.garlero.box.module.main.R

class UpgradeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Milliseconds used for both the fade-in and the fade-out.
   */
  private val animationDuration = 300L

  init {
    LayoutInflater.from(context).inflate(R.layout.view_upgradeview, this, true)
    // Starts transparent, so the first show() fades in from 0 to 1.
    alpha = 0f
  }

  /**
   * Both callbacks have empty default bodies, so a listener can override just one.
   */
  interface OnVisibleChangeListener {
    fun onShow() {}

    fun onHide() {}
  }

  var listener: OnVisibleChangeListener? = null

  fun show(version: String, cancelable: Boolean = true) {
    // For example, version "2.1.0" is shown as "v2.1.0".
    findViewById<AppCompatTextView>(R.id.tv_version_name).text = "v$version"
    if (cancelable) {
      findViewById<AppCompatTextView>(R.id.tv_content).text =
        context.getString(com.garlero.box.common.R.string.common_upgrade_prompt)
      findViewById<AppCompatTextView>(R.id.tv_next).visibility = View.VISIBLE
      findViewById<AppCompatTextView>(R.id.tv_next).setOnClickListener {
        hide()
      }
      findViewById<View>(R.id.view_bg).setOnClickListener { hide() }
    } else {
      findViewById<AppCompatTextView>(R.id.tv_content).text =
        context.getString(com.garlero.box.common.R.string.common_upgrade_mandatory_prompt)
      findViewById<AppCompatTextView>(R.id.tv_next).visibility = View.GONE
    }
    findViewById<AppCompatButton>(R.id.btn_upgrade).setOnClickListener {
      context.openSystemBrowser("https://www.upgrade.example/")
      // Only a cancelable prompt closes after the browser opens; a mandatory one stays up.
      if (cancelable) hide()
    }
    show()
  }

  private fun show() {
    visibility = View.VISIBLE
    animate()
      .alpha(1f)
      .setDuration(animationDuration)
      .setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          super.onAnimationEnd(animation)
        }
      })
  }

  private fun hide() {
    animate()
      .alpha(0f)
      .setDuration(animationDuration)
      .setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          super.onAnimationEnd(animation)
          // GONE waits for the fade to finish, so the view stays visible while alpha drops.
          visibility = View.GONE
        }
      })
    // Called as soon as the fade starts, before it ends.
    listener?.onHide()
  }
}
