/*
 * Declares the storage-space screen's contract: the model suspends to return every
 * CommonStorageMultiItemEntity, the presenter starts that load, and the view receives the finished
 * list.
 */
package com.garlero.box.module.settings.mvp.space

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.CommonStorageMultiItemEntity

class SpaceContract {
    interface Model : BaseModel {
        suspend fun getAllData(): MutableList<CommonStorageMultiItemEntity>
    }

    interface Presenter {
        fun getAllData()
    }


    interface View : BaseView {
        fun getAllDataSuccess(dataList: List<CommonStorageMultiItemEntity>)
    }
}
