/*
 * Gives an Activity typed lookups of its content views by the login module's R ids, calling
 * findViewById at each read without caching.
 */
package kotlinx.android.synthetic.main.login_activity_pattern_verify

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.garlero.box.module.login.R
import com.github.allaren.patternlocker.PatternLockerView
import org.libpag.PAGView

/**
 * Another package declares view_pattern with the same name and type; which one a call reaches
 * depends only on the caller's import.
 */
val Activity.view_pattern: PatternLockerView get() = findViewById(R.id.view_pattern)
val Activity.viewgroup_error: View get() = findViewById(R.id.viewgroup_error)
val Activity.viewgroup_enter: View get() = findViewById(R.id.viewgroup_enter)
val Activity.view_motion_layout: MotionLayout get() = findViewById(R.id.view_motion_layout)
val Activity.view_pagview: PAGView get() = findViewById(R.id.view_pagview)
val Activity.error_prompt: TextView get() = findViewById(R.id.error_prompt)
val Activity.tv_create: TextView get() = findViewById(R.id.tv_create)
val Activity.tv_mnemonic_enter: TextView get() = findViewById(R.id.tv_mnemonic_enter)
