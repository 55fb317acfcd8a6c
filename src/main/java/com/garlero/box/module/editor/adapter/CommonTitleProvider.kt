/*
 * Renders an expandable title row as an ItemIconView with an icon, a title and a right arrow whose
 * rotation shows the group's state: 0 degrees when expanded, 180 when collapsed. A tap toggles the
 * node through the adapter. The adapter then rebinds the row with EXPAND_COLLAPSE_PAYLOAD, so the
 * payload convert animates the arrow, while the full convert sets it at once. The optional addView
 * is hidden or shown alongside the toggle.
 */
package com.garlero.box.module.editor.adapter

import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnovo.view.ItemIconView
import com.garlero.box.common.bean.CommonNodeTitleBean
import com.garlero.box.common.bean.EXPAND_COLLAPSE_PAYLOAD
import com.garlero.box.module.editor.R

/**
 * itemViewType defaults to 1, the value ContactNodeTreeAdapter.getItemType returns for
 * CommonNodeTitleBean. The layout root must be an ItemIconView, because both convert and
 * setArrowSpin cast itemView to it.
 */
class CommonTitleProvider(
    override val itemViewType: Int = 1,
    override val layoutId: Int = R.layout.editor_item_common_title,
    private val addView: View? = null
) : BaseNodeProvider() {

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        (item as? CommonNodeTitleBean)?.let {
            val iconTitle = helper.itemView as ItemIconView
            iconTitle.setIcon(context.getDrawable(it.iconId))
            iconTitle.setTitleText(it.title)
            // A full bind snaps the arrow to the current state without animating, so a recycled
            // row shows the right rotation at once.
            setArrowSpin(helper, item, false)
        }
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            // EXPAND_COLLAPSE_PAYLOAD is the parent payload sent by expandOrCollapse in onClick
            if (payload is Int && payload == EXPAND_COLLAPSE_PAYLOAD) {
                setArrowSpin(helper, item, true)
            }
        }
    }

    private fun setArrowSpin(helper: BaseViewHolder, data: BaseNode, isAnimate: Boolean) {
        // This cast is unchecked, so every node routed to this provider must be a
        // CommonNodeTitleBean.
        val bean = data as CommonNodeTitleBean
        val iconTitle = helper.itemView as ItemIconView
        val ivArrow = iconTitle.getIconRight()
        if (bean.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(ivArrow).setDuration(200).setInterpolator(
                    DecelerateInterpolator()
                ).rotation(0f).start()
            } else {
                ivArrow.rotation = 0f
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(ivArrow).setDuration(200).setInterpolator(
                    DecelerateInterpolator()
                ).rotation(180f).start()
            } else {
                ivArrow.rotation = 180f
            }
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val dataBean = data as BaseExpandNode
        // isExpanded still holds the state before the toggle. An expanded group therefore hides
        // addView as it collapses, and a collapsed group shows it as it expands.
        if (dataBean.isExpanded) {
            addView?.visibility = View.GONE
        } else {
            addView?.visibility = View.VISIBLE
        }
        // The payload EXPAND_COLLAPSE_PAYLOAD must match the value checked in the payload convert,
        // or the arrow will not animate.
        getAdapter()!!.expandOrCollapse(position, animate = true, notify = true, parentPayload = EXPAND_COLLAPSE_PAYLOAD)
    }
}
