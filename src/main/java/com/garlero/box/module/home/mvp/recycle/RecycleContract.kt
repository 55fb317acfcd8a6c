/*
 * Declares the recycle-bin contract: the presenter runs query, reset and delete, the model does
 * each as a suspend call, and the view gets the lists.
 */
package com.garlero.box.module.home.mvp.recycle

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.BaseData

class RecycleContract {

    interface View : BaseView {
        fun querySuccess(dataList: List<BaseData>)
        fun resetSuccess(dataList: List<BaseData>)
        fun deleteSuccess(dataList: List<BaseData>)
    }

    interface Presenter {
        fun query()
        fun reset(dataList: List<BaseData>)
        fun delete(dataList: List<BaseData>)
    }

    interface Model: BaseModel {
        suspend fun query(): List<BaseData>
        suspend fun reset(dataList: List<BaseData>): Boolean
        /**
         * Outcomes go into the two caller-owned lists; the presenter compares successList against
         * dataList.
         */
        suspend fun delete(dataList: List<BaseData>, successList: MutableList<BaseData>, failureList: MutableList<BaseData>)
    }
}
