/*
 * Groups the storage MVP interfaces: Presenter.getAllData is the request, and
 * View.getAllDataSuccess is the callback carrying CommonStorageMultiItemEntity items. Model adds
 * nothing to BaseModel.
 */
package com.garlero.box.common.mvp.storage

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.CommonStorageMultiItemEntity

class StorageContract {
    interface Model : BaseModel {}

    interface View : BaseView {
        fun getAllDataSuccess(dataList: List<CommonStorageMultiItemEntity>)
    }

    interface Presenter {
        fun getAllData()
    }
}
