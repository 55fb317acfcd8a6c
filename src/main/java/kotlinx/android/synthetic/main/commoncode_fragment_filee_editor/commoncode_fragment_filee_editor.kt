/*
 * Fragment lookup of the remark field; it throws through requireView() when the fragment has no
 * view.
 */
package kotlinx.android.synthetic.main.commoncode_fragment_filee_editor

import android.widget.EditText
import androidx.fragment.app.Fragment
import com.garlero.box.common.R

val Fragment.et_remark: EditText get() = requireView().findViewById(R.id.et_remark)
