/*
 * Shows reward rows for one code, drawn with the same InviteAdapter row layout as the invite list.
 * The code goes from newInstance into arguments, and initNetworkData hands it to the presenter's
 * query. querySuccess refills the shared list, and the fragment inflates its own layout in
 * onCreateView.
 */
package com.garlero.box.module.settings.ui.fragment.invite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnovo.base.base.mvp.BaseMvpFragment
import com.jalnovo.view.decoration.LinearSpacesItemDecoration3
import com.jalnovo.view.showPopupView
import com.garlero.box.module.settings.R
import com.garlero.box.module.settings.bean.InviteBean
import com.garlero.box.module.settings.mvp.share.reward.RewardContract
import com.garlero.box.module.settings.mvp.share.reward.RewardPresenter
import com.qmuiteam.qmui.kotlin.dip
import kotlinx.android.synthetic.main.settings_fragment_reward.*

class RewardFragment constructor(private val layoutId: Int = R.layout.settings_fragment_reward, val code: String = "") : BaseMvpFragment<RewardPresenter>(), RewardContract.View {

    // The code is also kept in arguments, so a page that Android re-creates queries the same one.
    init {
        arguments = Bundle().also {
            it.putString(KEY_CODE, code)
        }
    }

    // Owned here but handed to the adapter below, so updates must mutate this instance.
    private val dataList = mutableListOf<InviteBean>()
    private val adapter = InviteAdapter(dataList)

    override fun getLayoutId(): Int = layoutId

    override fun createPresenter(): RewardPresenter = RewardPresenter()

    override fun getLoadSirPlaceholderView(): View = rv_list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(layoutId, container, false)
    }

    override fun initView(view: View) {
        super.initView(view)
        rv_list.addItemDecoration(LinearSpacesItemDecoration3(0, 0, dip(14), 0, dip(10)))
        rv_list.layoutManager = LinearLayoutManager(activity)
        rv_list.adapter = adapter
    }

    override fun initClick(view: View) {
        super.initClick(view)
        // The clicked position is used as an index into dataList, so the list and the adapter's
        // rows must stay in step.
        adapter.setOnItemClickListener { _, view, position ->
            activity?.showPopupView(view.findViewById<View>(R.id.tv_start), dataList[position].startText)
        }
    }

    override fun initNetworkData() {
        super.initNetworkData()
        // After Android re-creates the page, the field holds the default empty string, so the
        // stored argument is what carries the code.
        mPresenter.query(requireArguments().getString(KEY_CODE, code))
    }

    override fun querySuccess(dataList: List<InviteBean>) {
        // Clearing and refilling keeps the instance the adapter holds; notifyDataSetChanged then
        // redraws every row.
        this.dataList.clear()
        this.dataList.addAll(dataList)
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val KEY_CODE = "invite_code"

        fun newInstance(code: String): RewardFragment = RewardFragment(code = code)
    }
}
