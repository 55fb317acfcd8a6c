/*
 * Fragment shortcut to a title bar by id; reading it needs the fragment's view.
 */
package kotlinx.android.synthetic.main.settings_fragment_share

import androidx.fragment.app.Fragment
import com.garlero.box.module.settings.R
import com.jalnovo.view.TitlebarView

val Fragment.titlebar_view: TitlebarView get() = requireView().findViewById(R.id.titlebar_view)
