/*
 * Defines the tag MVP contract: the presenter queries, validates and inserts tags, and the view
 * receives either the queried TagBean list or the inserted name. checkInsert validates against a
 * caller-supplied Tag list.
 */
package com.garlero.box.common.mvp.tag

import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.Tag
import com.garlero.box.funcation.dbchain.table.TagBean

class TagContract {
    interface View : BaseView {
        fun onQuerySuccess(dataList: List<TagBean>)
        fun insertSuccess(name: String)
    }

    interface Presenter {
        fun query()
        fun insert(name: String)

        /**
         * check before insert
         */
        fun checkInsert(name: String, tagList: List<Tag>): Boolean
    }
}
