/*
 * Binds storage entries to two row layouts: LoginData rows go into an ItemIconView1 that holds a
 * nested password detail list, and every other entry goes into an ItemFileDetailView. Two pieces
 * of state drive each bind: the adapter-wide isEditorState flag and the isSelected flag on each
 * item's baseData. changeEditorState and changeAllSelectedState change one of these and then
 * rebind every row. getSelectedList reads the same flags back, so selection survives scrolling and
 * recycling.
 */
package com.garlero.box.common.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.common.R
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.ktx.FILE_TYPE_BANKCARD
import com.garlero.box.common.ktx.FILE_TYPE_BLOCKCHAIN
import com.garlero.box.common.ktx.FILE_TYPE_DIR
import com.garlero.box.common.ktx.FILE_TYPE_FILE
import com.garlero.box.common.ktx.FILE_TYPE_LOGIN
import com.garlero.box.common.ktx.getLabelListContent
import com.garlero.box.common.ktx.setMaskImageForType
import com.garlero.box.common.res.view.ItemFileDetailView
import com.garlero.box.common.res.view.ItemIconView1
import com.garlero.box.funcation.dbchain.ktx.system.formatToDate

/**
 * 存储列表：登录数据一行可展开其明细，银行卡、区块链、文件夹和文件一行显示名称、日期、标签。
 * 编辑（选择）状态下每行显示选中标记；否则文件行显示右上角“更多”（子控件 iv_right_top）。
 */
class StoreageListMultipleAdapter(
    data: MutableList<CommonStorageMultiItemEntity>,
    isSelectMode: Boolean = false
) : BaseMultiItemQuickAdapter<CommonStorageMultiItemEntity, BaseViewHolder>(data),
    IEditorListListener<CommonStorageMultiItemEntity> {

    /** 非编辑状态下文件行是否显示右上角“更多” */
    var isDisplayRightTopMore = true

    /**
     * Starts from the constructor argument and is read only in convert, so any change needs a full
     * rebind, which changeEditorState does.
     */
    private var isEditorState = isSelectMode

    init {
        // Four of the five types share the file layout, so convert picks its branch by the data's
        // class (LoginData or not), not by item type.
        addItemType(FILE_TYPE_LOGIN, R.layout.common_item_storage_login)
        addItemType(FILE_TYPE_BANKCARD, R.layout.common_item_storage_file)
        addItemType(FILE_TYPE_BLOCKCHAIN, R.layout.common_item_storage_file)
        addItemType(FILE_TYPE_DIR, R.layout.common_item_storage_file)
        addItemType(FILE_TYPE_FILE, R.layout.common_item_storage_file)
        // Clicks on the "more" icon reach the child-click listener, not the row click listener.
        addChildClickViewIds(R.id.iv_right_top)
    }

    override fun convert(holder: BaseViewHolder, item: CommonStorageMultiItemEntity) {
        val data = item.baseData
        // A null creation time shows as an empty date.
        val date = data.createTimeStr?.formatToDate() ?: ""
        if (data is LoginData) {
            holder.getView<ItemIconView1>(R.id.recent_password_view).apply {
                setTitle(data.nameBase)
                setValue(data.accountNumber.orEmpty())
                setTextRightBottom(date)
                setMaskImageForType(maskImageView, data)
                // The mark is visible only while editing, but its selected state is always copied
                // from the data, so a rebind shows the current selection.
                imageViewRightSelecte.visibility = if (isEditorState) View.VISIBLE else View.GONE
                imageViewRightSelecte.isSelected = data.isSelected
                // 明细收起，点击该行时展开（CommonStoreageListMultipleAdapterItemClickListener）
                imageViewRight.visibility = View.GONE
                textViewRightBottom.visibility = View.VISIBLE
                // Holders are recycled, so the details are collapsed on every bind; otherwise a
                // row could open already expanded from an earlier item.
                recyclerView.visibility = View.GONE
                // A new layout manager and detail adapter are made on each bind; toMutableList
                // gives the detail adapter its own list copy rather than the login's list.
                recyclerView.layoutManager = LinearLayoutManager(context)
                val detailAdapter = PasswordDetailAdapter(data.webSiteBeanList.toMutableList())
                detailAdapter.setOnItemLongClickListener(PasswordLongClickListener(detailAdapter))
                recyclerView.adapter = detailAdapter
            }
        } else {
            holder.getView<ItemFileDetailView>(R.id.file_detail_view).apply {
                setName(data.nameBase)
                setCreateDate(date)
                setLable(getLabelListContent(data.labelList))
                // Only FileData has a size; banks, blockchain entries and folders show an empty
                // size.
                setSize(if (data is FileData) data.size else "")
                setMaskImageForType(maskImageView, data)
                isSelected = data.isSelected
                imageViewRightSelecte.visibility = if (isEditorState) View.VISIBLE else View.GONE
                imageViewRightSelecte.isSelected = data.isSelected
                // For example, a folder row never shows "more", and no row shows it while editing
                // or after isDisplayRightTopMore is set to false.
                imageViewRightTop.visibility =
                    if (!isEditorState && isDisplayRightTopMore && data is FileData) View.VISIBLE else View.GONE
            }
        }
    }

    override fun changeAllSelectedState(isSelected: Boolean) {
        // Writes the flag into each item's own data, so getSelectedList and later binds see it.
        data.forEach { it.baseData.isSelected = isSelected }
        notifyDataSetChanged()
    }

    override fun changeEditorState(editorState: Boolean) {
        isEditorState = editorState
        notifyDataSetChanged()
    }

    /** 选中项的新列表 */
    override fun getSelectedList(): MutableList<CommonStorageMultiItemEntity> =
        data.filter { it.baseData.isSelected }.toMutableList()

    /**
     * Replaces the whole list; selection and editor state are kept only as far as the new items
     * carry them.
     */
    override fun updateNewData(newDataList: List<CommonStorageMultiItemEntity>) {
        setList(newDataList)
    }
}
