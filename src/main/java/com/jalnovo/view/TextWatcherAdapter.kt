package com.jalnovo.view

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher with empty bodies, so a watcher overrides only what it needs.
 */
open class TextWatcherAdapter : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
