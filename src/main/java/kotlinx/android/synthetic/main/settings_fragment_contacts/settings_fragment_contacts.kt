/*
 * Typed lookup of a view in a Fragment's layout; requireView fails without a view.
 */
package kotlinx.android.synthetic.main.settings_fragment_contacts

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.garlero.box.module.settings.R

val Fragment.iv_cancel: AppCompatImageView get() = requireView().findViewById(R.id.iv_cancel)
