/*
 * Shows recycle-bin items in a RecyclerView whose rows expose two swipe actions, delete and reset,
 * built once in the constructor and added to each new holder. The adapter keeps the list it was
 * given and changes it in place through setData, remove, updateNewData and the selection calls.
 * Each of those changes is followed by a RecyclerView notify call so the rows rebind. Binding
 * reads the editor flag and each item's selection flag, so changing either one goes through a
 * method that also triggers a full rebind.
 */
package com.garlero.box.module.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garlero.box.common.adapter.IEditorListListener
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.ktx.getLabelListContent
import com.garlero.box.common.ktx.setMaskImageForType
import com.garlero.box.common.res.packex.swipe.MyQMUISwipeAction
import com.garlero.box.common.res.packex.swipe.MyQMUISwipeViewHolder
import com.garlero.box.common.res.view.ItemFileDetailView
import com.garlero.box.common.util.TimeHelp
import com.garlero.box.common.view.IRecyclerClickListener
import com.garlero.box.funcation.dbchain.ktx.system.formatToDate
import com.garlero.box.funcation.dbchain.ktx.system.formatZone
import com.garlero.box.module.home.R
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class RecycleAdapter : RecyclerView.Adapter<MyQMUISwipeViewHolder>,
    IEditorListListener<BaseData> {
    /**
     * The caller's list is used directly, not copied, so outside changes show up after the next
     * notify call; the methods that use !! require it to be non-null.
     */
    private val dataList: MutableList<BaseData>?

    var mActionDelete: MyQMUISwipeAction
    var mActionReset: MyQMUISwipeAction

    var recyclerListener: IRecyclerClickListener<BaseData>? = null

    constructor(context: Context, dataList: MutableList<BaseData>?) {
        this.dataList = dataList

        // Text size, colour and icon gap are set once here and apply to both actions, while each
        // chain below sets its own text, colour and icon.
        val builder = MyQMUISwipeAction.ActionBuilder()
            .context(context)
            .textSize(QMUIDisplayHelper.sp2px(context, 10))
            .textColor(Color.WHITE)
            .iconTextGap(QMUIDisplayHelper.dp2px(context, 6))

        mActionDelete = builder
            .text(context.getString(R.string.common_delete_forever))
            .backgroundColor(context.getColor(R.color.common_delete))
            .icon(ContextCompat.getDrawable(context, R.drawable.home_ic_recycle_delete))
            .orientation(1)
            .reverseDrawOrder(false)
            .build()

        mActionReset = builder
            .text(context.getString(R.string.common_reset))
            .backgroundColor(context.getColor(R.color.common_reset))
            .icon(ContextCompat.getDrawable(context, R.drawable.home_ic_recycle_reset))
            .orientation(1)
            .reverseDrawOrder(false)
            .build()
    }

    /**
     * A null list empties the adapter; every row is redrawn rather than animated.
     */
    fun setData(list: List<BaseData>?) {
        dataList!!.clear()
        list?.let { dataList.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * pos must be a valid index into the list; only that row is notified, so the other rows shift
     * with the removal animation.
     */
    fun remove(pos: Int) {
        dataList!!.removeAt(pos)
        notifyItemRemoved(pos)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyQMUISwipeViewHolder {
        // Every holder gets the same two action objects, with delete added first, so all rows
        // share them.
        return MyQMUISwipeViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.home_item_recycle_file, parent, false)
        ).also {
            it.addSwipeAction(mActionDelete)
            it.addSwipeAction(mActionReset)
        }
    }

    override fun onBindViewHolder(
        holder: MyQMUISwipeViewHolder,
        position: Int
    ) {
        val fileView = holder.itemView.findViewById<ItemFileDetailView>(R.id.file_detail_view)
        val data = dataList!!.get(position)
        // The border follows the item's selection flag even outside editor mode, while the
        // selection mark on the file view is only updated in editor mode.
        holder.itemView.findViewById<View>(R.id.view_border).visibility =
            if (data.isSelected) View.VISIBLE else View.GONE
        if (isEditorState) {
            fileView.isSelected = data.isSelected
            fileView.imageViewRightTop.visibility = View.VISIBLE
        } else {
            fileView.imageViewRightTop.visibility = View.GONE
        }
        fileView.setName(data.nameBase)
        // Falls back to a fixed text when the item has no creation time.
        fileView.setCreateDate(data.createTimeStr?.formatToDate() ?: "未知")
        fileView.setLable(getLabelListContent(data.labelList))
        fileView.setTimeRecycle(
            TimeHelp.format(data.createTimeStr?.formatZone())
        )
        setMaskImageForType(fileView.maskImageView, data)

        // Files show their second data-class component as the size with no icon padding; other
        // items get an empty size and a padding of 4.
        if (data is FileData) {
            fileView.setSize(data.component2())
            fileView.setIconPadding(0)
        } else {
            fileView.setSize("")
            fileView.setIconPadding(4)
        }

        // Handlers are attached only if the listener is set before binding, and they pass the
        // row's position at the time of the click.
        recyclerListener?.let { listener ->
            holder.itemView.onClick {
                // data is captured at bind time, while adapterPosition is read at click time and
                // can be RecyclerView.NO_POSITION if the row was removed in between.
                listener.onItemClick(data, holder.adapterPosition)
            }
            holder.itemView.setOnLongClickListener {
                listener.onItemLongClick(data, holder.adapterPosition)
            }
        }

    }

    override fun getItemCount(): Int {
        return dataList!!.size
    }

    /**
     * Read only in onBindViewHolder, so a change reaches the rows only after a rebind, which
     * changeEditorState forces.
     */
    private var isEditorState = false
    override fun changeEditorState(editorState: Boolean) {
        isEditorState = editorState
        notifyDataSetChanged()
    }

    override fun changeAllSelectedState(isSelected: Boolean) {
        dataList?.forEach {
            it.isSelected = isSelected
        }
        notifyDataSetChanged()
    }

    override fun getSelectedList(): MutableList<BaseData> {
        // filter builds a new list, so removing entries from the result leaves the adapter's data
        // untouched, though the items themselves are shared.
        return dataList?.filter { it.isSelected } as MutableList<BaseData>
    }

    /**
     * Same effect as setData, except that a null list from the constructor is skipped instead of
     * throwing.
     */
    override fun updateNewData(newDataList: List<BaseData>) {
        dataList?.clear()
        dataList?.addAll(newDataList)
        notifyDataSetChanged()
    }

}
