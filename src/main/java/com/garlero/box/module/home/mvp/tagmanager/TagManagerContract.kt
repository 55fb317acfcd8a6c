/*
 * MVP contract for tag management: the presenter takes insert, query and delete requests and
 * answers the view through paired success and failure callbacks.
 */
package com.garlero.box.module.home.mvp.tagmanager

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.Tag
import com.garlero.box.funcation.dbchain.table.TagBean
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.dbchain.QueriedArray

class TagManagerContract {

    interface View : BaseView {

        fun onInsertSuccess(data: TagTable)

        fun onInsertFailure(data: TagTable)

        fun onQuerySuccess(dataList: List<TagBean>)

        fun onQueryFailure()

        fun deleteSuccess()

        fun deleteFailure()
    }

    interface Presenter {

        fun insert(data: TagTable)

        fun query(queriedArray: QueriedArray)

        fun delete(tagList: List<Tag>)
    }

    interface Model : BaseModel {

        /**
         * Returns whether the deletion succeeded; the presenter turns false into either a network
         * error or deleteFailure.
         */
        suspend fun delete(tagList: List<Tag>): Boolean
    }
}
