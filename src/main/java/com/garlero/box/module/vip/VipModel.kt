/*
 * Builds the VIP screen's data in local code rather than by a remote query. It returns three fixed
 * service packages and four feature entries whose texts come from string resources.
 */
package com.garlero.box.module.vip

import com.jalnovo.base.base.BaseApplication
import com.garlero.box.common.bean.vip.CharacterBean
import com.garlero.box.funcation.dbchain.table.SellableTableBean

class VipModel : VipContract.Model {
    override fun queryServicePackage(): MutableList<SellableTableBean> {
        return mutableListOf<SellableTableBean>().apply {
            // Only the first package is created with true, and the view receives the packages in
            // the order they are added here.
            add(SellableTableBean.createVip1(true))
            add(SellableTableBean.createVip2(false))
            add(SellableTableBean.createVip3(false))
        }
    }

    override fun getCharacterList(): MutableList<CharacterBean> {
        return mutableListOf<CharacterBean>().apply {
            // Each entry takes an icon drawable and two strings. The strings are resolved through
            // the application context on every call, so they follow the locale in effect when the
            // list is built.
            add(CharacterBean(R.drawable.vip_icon_space_private, BaseApplication.context.getString(R.string.common_private_space), BaseApplication.context.getString(R.string.common_private_space_detail)))
            add(CharacterBean(R.drawable.vip_icon_storage, BaseApplication.context.getString(R.string.common_file_en_storage), BaseApplication.context.getString(R.string.common_file_en_storage_detail)))
            add(CharacterBean(R.drawable.vip_icon_password, BaseApplication.context.getString(R.string.common_password_manager), BaseApplication.context.getString(R.string.common_password_manager_detail)))
            add(CharacterBean(R.drawable.vip_icon_extends, BaseApplication.context.getString(R.string.common_extendes_data), BaseApplication.context.getString(R.string.common_extends_detail_characteristic)))
        }
    }
}
