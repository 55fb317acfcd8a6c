/*
 * Forwards straight to ContainerActivity, passing HomeFragment's canonical class name in the
 * "fragment" extra, then finishes itself.
 */
package com.garlero.box.module.home.debug

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalnovo.base.base.ContainerActivity
import com.garlero.box.module.home.ui.HomeFragment

class DebugActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(this, ContainerActivity::class.java)
        intent.putExtra("fragment", HomeFragment::class.java.canonicalName)
        startActivity(intent)
        // Finishing right after startActivity keeps this activity off the back stack.
        finish()
    }
}
