/*
 * Defines the MVP contract for the bankcard list: the presenter's query runs the model's suspend
 * query, whose BankcardData list reaches the view through querySuccess.
 */
package com.garlero.box.module.home.mvp.bankcardlist

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.BankcardData

class BankcardListContract {

    interface View: BaseView {

        fun querySuccess(data: List<BankcardData>)

    }

    interface Presenter {

        fun query()

    }

    interface Model: BaseModel {

        suspend fun query(): List<BankcardData>

    }

}
