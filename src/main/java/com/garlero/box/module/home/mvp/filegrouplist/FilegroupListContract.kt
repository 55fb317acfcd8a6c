package com.garlero.box.module.home.mvp.filegrouplist

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.Tag

class FilegroupListContract {

    interface Model : BaseModel {
        /**
         * May return null; View.querySuccess takes the same nullable type, so either result can be
         * passed straight on.
         */
        suspend fun query(tag_id: String): MutableList<CommonStorageMultiItemEntity>?
        suspend fun delete(dataList: MutableList<CommonStorageMultiItemEntity>): Boolean
        /**
         * Has the same signature as delete, but View declares no matching success callback for it.
         */
        suspend fun remove(dataList: MutableList<CommonStorageMultiItemEntity>): Boolean
        suspend fun setTag(
            dataList: MutableList<CommonStorageMultiItemEntity>,
            tagList: MutableList<Tag>
        ): Boolean
    }

    interface View : BaseView {
        fun querySuccess(data: MutableList<CommonStorageMultiItemEntity>?)
        fun deleteSuccess()
        fun setTagSuccess()
    }

    interface Presenter {
        fun query(tag_id: String)
        fun delete(dataList: MutableList<CommonStorageMultiItemEntity>)
        fun remove(dataList: MutableList<CommonStorageMultiItemEntity>)
        fun setTag(
            dataList: MutableList<CommonStorageMultiItemEntity>,
            tagList: MutableList<Tag>
        )
    }
}
