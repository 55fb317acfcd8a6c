/*
 * Acts only as a launcher: it starts ContainerActivity with SettingsFragment's canonical class
 * name under the "fragment" extra, then closes itself.
 */
package com.garlero.box.module.settings.debug

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.jalnovo.base.base.ContainerActivity
import com.garlero.box.module.settings.SettingsFragment

class DebugActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent(this, ContainerActivity::class.java)
        intent.putExtra("fragment", SettingsFragment::class.java.canonicalName)
        startActivity(intent)
        // Because no content view is set, finishing here keeps back navigation from landing on a
        // blank screen.
        finish()
    }
}
