/*
 * Builds a fixed sample list of storage entries for demos: file entries, each with a name and a
 * size label, plus two login entries that each carry a single tag. The list is built fresh on
 * every call and then passed to DataOperation.filterPrivateMode. Callers receive whatever that
 * method returns, not the list itself.
 */
package com.garlero.box.common.demo

import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.ktx.FILE_TYPE_FILE
import com.garlero.box.common.ktx.FILE_TYPE_LOGIN
import com.garlero.box.common.util.DataOperation

class DemoData {
    companion object {
        // item type 4: file entry, item type 0: login entry
        fun getStorageEntityList(): List<CommonStorageMultiItemEntity> {
            // A new list is created on each call, so entries added here are not kept from one call
            // to the next.
            val items: MutableList<CommonStorageMultiItemEntity> = ArrayList()

            // ArrayList keeps insertion order, so the order of these add calls is the order handed
            // to the filter.
            items.add(
                CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("张三的艳照.png", "3m"))
            )
            items.add(
                CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("华山.png", "3m"))
            )
            items.add(
                CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("Hello树先生.mp4", "3m"))
            )
            items.add(
                CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("三国.mp4", "3m"))
            )
            // Each login entry is built from four positional strings, then given its tags through
            // apply, because the tag list is set as a property and is not a constructor argument.
            items.add(
                CommonStorageMultiItemEntity(
                    FILE_TYPE_LOGIN,
                    LoginData("淘宝", "www.taobao.com", "demo.user@mail.example", "123456").apply {
                        // mutableListOf gives each entry its own list and its own Tag, so changing
                        // one entry's tags does not touch the other's.
                        this.labelList = mutableListOf(Tag(name = "购物"))
                    }
                )
            )
            items.add(
                CommonStorageMultiItemEntity(
                    FILE_TYPE_LOGIN,
                    LoginData("京东", "www.jingdong.com", "demo.user@mail.example", "123456").apply {
                        this.labelList = mutableListOf(Tag(name = "购物"))
                    }
                )
            )
            items.add(
                CommonStorageMultiItemEntity(
                    FILE_TYPE_FILE,
                    FileData("产品介绍.ppt", "3m")
                )
            )
            items.add(
                CommonStorageMultiItemEntity(
                    FILE_TYPE_FILE,
                    FileData("人类进化史.ppt", "3m")
                )
            )
            items.add(
                CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("打卡记录.xls", "3m"))
            )
            items.add(
                CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("工资表.xls", "3m"))
            )
            items.add(
                CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("个人简历.doc", "3m"))
            )
            items.add(
                CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("小鲤鱼跳龙门排练.doc", "3m"))
            )
            items.add(
                CommonStorageMultiItemEntity(
                    FILE_TYPE_FILE,
                    FileData("酷炫动画效果.demo", "3m")
                )
            )
            items.add(
                CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("开车.demo", "3m"))
            )
            items.add(
                CommonStorageMultiItemEntity(FILE_TYPE_FILE, FileData("随笔记.txt", "3m"))
            )
            // Size labels are plain strings such as "3m", "2G" and "248G"; nothing here parses or
            // compares them.
            items.add(
                CommonStorageMultiItemEntity(
                    FILE_TYPE_FILE,
                    FileData("陈老师的收藏.zip", "2G")
                )
            )
            items.add(
                CommonStorageMultiItemEntity(
                    FILE_TYPE_FILE,
                    FileData("压箱底的东西.zip", "248G")
                )
            )

            // The result is whatever filterPrivateMode yields for these items, which need not be
            // the list built above.
            return DataOperation.filterPrivateMode(items)
        }
    }
}
