/*
 * Hosts one fragment, instantiated by class name from the "fragment" extra inside a FrameLayout
 * with id fl_container, and hands it all intent extras as arguments.
 */
package com.jalnovo.base.base

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.jalnovo.base.R

/**
 * 单独承载一个 Fragment 的 Activity，Fragment 类名由 String extra "fragment" 给出（模块调试入口）
 */
class ContainerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fl_container })
        // Without the extra, the activity finishes at once.
        val name = intent.getStringExtra(FRAGMENT) ?: return finish()
        // On re-creation the fragment manager restores the existing fragment, so no second copy is
        // added.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
        }
    }

    companion object {
        const val FRAGMENT = "fragment"
    }
}
