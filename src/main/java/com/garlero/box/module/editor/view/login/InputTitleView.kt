/*
 * A vertical input block: a header title above a single text field, configured from XML. The
 * layout is inflated first and then the title, hint and length limit are applied to the views it
 * created. The field's text is read and written through etInputString.
 */
package com.garlero.box.module.editor.view.login

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import com.jalnovo.base.kts.view.setInputLength
import com.garlero.box.common.res.view.ItemViewHeadView
import com.garlero.box.module.editor.R

class InputTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    var etInputString: String?
        get() {
            // The text is trimmed on read but not on write, so a value set with surrounding spaces
            // comes back without them.
            return findViewById<AppCompatEditText>(R.id.et_input).text.toString().trim()
        }
        set(value) {
            findViewById<AppCompatEditText>(R.id.et_input).setText(value)
        }

    init {
        orientation = LinearLayoutCompat.VERTICAL
        // Inflation must come before the findViewById calls in this block, because those views
        // only exist once the layout is attached.
        LayoutInflater.from(context).inflate(R.layout.editor_view_inputtitleview, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.InputTitleView).apply {
            try {
                val title = getString(R.styleable.InputTitleView_inputtitleview_title)
                val hint = getString(R.styleable.InputTitleView_inputtitleview_hint)
                val maxLength =
                    getInteger(R.styleable.InputTitleView_inputtitleview_maxLength, Int.MAX_VALUE)
                findViewById<ItemViewHeadView>(R.id.ithead_view).setTitleText(title)
                findViewById<AppCompatEditText>(R.id.et_input).apply {
                    this.hint = hint
                    setInputLength(maxLength)
                }
            } finally {
                // The recycle call is in finally, so the TypedArray is released even if reading an
                // attribute or finding a view throws.
                recycle()
            }
        }
    }
}
