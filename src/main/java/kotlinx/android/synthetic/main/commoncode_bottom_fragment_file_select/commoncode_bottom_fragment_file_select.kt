/*
 * Fragment view lookups for the file-select sheet. Through requireView(), every getter throws
 * IllegalStateException before the view exists or after it is destroyed.
 */
package kotlinx.android.synthetic.main.commoncode_bottom_fragment_file_select

import android.view.View
import androidx.fragment.app.Fragment
import com.garlero.box.common.R

val Fragment.rootview: View get() = requireView().findViewById(R.id.rootview)
val Fragment.btn_storage: View get() = requireView().findViewById(R.id.btn_storage)
val Fragment.btn_camera: View get() = requireView().findViewById(R.id.btn_camera)
val Fragment.btn_file_import: View get() = requireView().findViewById(R.id.btn_file_import)
