/*
 * Declares the MVP contract for the VIP screen: the presenter asks the model for service packages
 * and feature entries, then returns the package list through the view's result callback.
 */
package com.garlero.box.module.vip

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.vip.CharacterBean
import com.garlero.box.funcation.dbchain.table.SellableTableBean

class VipContract {
    interface View : BaseView {
        fun queryServicePackageResult(dataList: MutableList<SellableTableBean>)
    }

    interface Model : BaseModel {
        fun queryServicePackage(): MutableList<SellableTableBean>
        fun getCharacterList(): MutableList<CharacterBean>
    }

    interface Presenter {
        fun getCurrentVip()
        fun getServicePackage()
        fun getCharacterList(): MutableList<CharacterBean>
    }
}
