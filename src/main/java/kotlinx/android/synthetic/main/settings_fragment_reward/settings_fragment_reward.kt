/*
 * Fragment shortcut to a RecyclerView by settings module id, resolved through requireView each
 * read.
 */
package kotlinx.android.synthetic.main.settings_fragment_reward

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.module.settings.R

val Fragment.rv_list: RecyclerView get() = requireView().findViewById(R.id.rv_list)
