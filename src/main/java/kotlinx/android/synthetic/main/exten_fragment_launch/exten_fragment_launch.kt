/*
 * Fragment lookups for the launch list. requireView() throws IllegalStateException when one is
 * read before the view exists or after it is destroyed.
 */
package kotlinx.android.synthetic.main.exten_fragment_launch

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.module.exten.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

val Fragment.rv_launch: RecyclerView get() = requireView().findViewById(R.id.rv_launch)
val Fragment.btn_new: QMUIRoundButton get() = requireView().findViewById(R.id.btn_new)
