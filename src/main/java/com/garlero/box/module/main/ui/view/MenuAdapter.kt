/*
 * Binds each MenuBean to a main_item_add_menu row, putting its title in tv_title and its drawable
 * resource in iv_icon, and reads the list it is given.
 */
package com.garlero.box.module.main.ui.view

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garlero.box.module.main.R

class MenuAdapter(menuList: MutableList<MenuBean>) :
    BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.main_item_add_menu, menuList) {
    override fun convert(holder: BaseViewHolder, item: MenuBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setImageDrawable(R.id.iv_icon, context.getDrawable(item.iconId))
    }

}
