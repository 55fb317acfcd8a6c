/*
 * Defines the MVP contract for the home screen. The presenter's query, recycler and setTag
 * requests become suspend model calls, and results return through the view's success and failure
 * callbacks. Every model query takes a DbChainKey. Trashcan and taggable records are fetched
 * first, then passed into the loose-file, tag-folder and count queries.
 */
package com.garlero.box.module.home.mvp

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.BaseData
import com.garlero.box.common.bean.Tag
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.table.TrashcanTable
import com.garlero.dbchain.DbChainKey

class HomeContract {

    interface View : BaseView {

        fun querySuccess(dataList: List<BaseData>)

        fun setStructureSize(passwordSize: Int, bankcardSize: Int, blockchainSize: Int)

        fun recyclerSuccess()

        fun recyclerFailure()

        fun setTagSuccess()

        fun setTagFailure()

    }

    interface Presenter {

        fun query()

        fun recycler(dataList: List<BaseData>)

        fun setTag(dataList: List<BaseData>, tagList: List<Tag>)
    }

    interface Model : BaseModel {

        suspend fun queryTrashcan(dbChainKey: DbChainKey): List<TrashcanTable>

        suspend fun queryTaggable(dbChainKey: DbChainKey): List<TaggableTable>

        /**
         * This call takes both earlier lists, so queryTrashcan and queryTaggable must complete
         * before it runs.
         */
        suspend fun queryLooseFiles(dbChainKey: DbChainKey, trashcanList: List<TrashcanTable>, taggableList: List<TaggableTable>): List<BaseData>

        suspend fun queryTagFolders(dbChainKey: DbChainKey, trashcanList: List<TrashcanTable>): List<BaseData>

        suspend fun countStructures(dbChainKey: DbChainKey, trashcanList: List<TrashcanTable>): List<Int>

        suspend fun recycler(dataList: List<BaseData>): Boolean

        suspend fun setTag(dataList: List<BaseData>, tagList: List<Tag>): Boolean

    }

}
