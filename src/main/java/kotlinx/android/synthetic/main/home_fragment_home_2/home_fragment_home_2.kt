/*
 * Gives any Fragment typed shortcuts to views in its layout, each resolved by id from the home
 * module's R class. Nothing is cached, so every read runs requireView().findViewById again.
 */
package kotlinx.android.synthetic.main.home_fragment_home_2

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.module.home.R
import com.google.android.material.appbar.AppBarLayout
import com.jalnovo.view.TitlebarTextLeftView

/**
 * requireView throws IllegalStateException before the fragment has a view or after it is
 * destroyed, so read these only between onCreateView and onDestroyView.
 */
val Fragment.appbar: AppBarLayout get() = requireView().findViewById(R.id.appbar)
val Fragment.ttv_bar: TitlebarTextLeftView get() = requireView().findViewById(R.id.ttv_bar)
val Fragment.cl_password: View get() = requireView().findViewById(R.id.cl_password)
val Fragment.cl_bankcard: View get() = requireView().findViewById(R.id.cl_bankcard)
val Fragment.cl_blockchain: View get() = requireView().findViewById(R.id.cl_blockchain)
val Fragment.tv_count_password: TextView get() = requireView().findViewById(R.id.tv_count_password)
val Fragment.tv_count_bankcard: TextView get() = requireView().findViewById(R.id.tv_count_bankcard)
val Fragment.tv_count_blockchain: TextView get() = requireView().findViewById(R.id.tv_count_blockchain)
val Fragment.rv_list: RecyclerView get() = requireView().findViewById(R.id.rv_list)
