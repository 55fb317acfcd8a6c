/*
 * Declares how the model, view and presenter work together for a tag's item list. The presenter
 * takes query, delete, remove and setTag requests, the model carries them out as suspend calls
 * returning data or a success flag, and the view receives the results.
 */
package com.garlero.box.module.home.mvp.filegrouplist

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.Tag

class FilegroupListContract {

    interface Model : BaseModel {
        /**
         * Never null; View.querySuccess takes the same type, so the result is passed straight on.
         */
        suspend fun query(tag_id: String): MutableList<CommonStorageMultiItemEntity>
        /**
         * The Boolean results are success flags. Of delete and remove, only delete has a matching
         * View callback, deleteSuccess.
         */
        suspend fun delete(dataList: List<CommonStorageMultiItemEntity>): Boolean
        suspend fun remove(dataList: List<CommonStorageMultiItemEntity>): Boolean
        suspend fun setTag(
            dataList: List<CommonStorageMultiItemEntity>,
            tagList: List<Tag>
        ): Boolean
    }

    interface View : BaseView {
        fun querySuccess(data: MutableList<CommonStorageMultiItemEntity>)
        fun deleteSuccess()
        fun setTagSuccess()
    }

    interface Presenter {
        fun query(tag_id: String)
        fun delete(dataList: List<CommonStorageMultiItemEntity>)
        fun remove(dataList: List<CommonStorageMultiItemEntity>)
        fun setTag(
            dataList: List<CommonStorageMultiItemEntity>,
            tagList: List<Tag>
        )
    }
}
