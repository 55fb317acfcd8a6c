/*
 * Declares the file-detail MVP contract. The presenter exposes setTag, modify and recycler for a
 * FileData. The model carries them out as suspend functions that return a success flag. The view
 * is told about each success through its own callback.
 */
package com.garlero.box.common.mvp.filedetail

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag

class FileDetailContract {

    interface View : BaseView {

        fun setTagSuccess()

        fun modifySuccess(data: FileData)

        fun recyclerSuccess()

    }

    //提供者
    interface Presenter {

        fun setTag(data: FileData, oldTagList: List<Tag>, tagList: List<Tag>)

        fun modify(data: FileData, newData:FileData)

        fun recycler(data: FileData)

    }

    //被提供者
    interface Model : BaseModel {

        suspend fun setTag(data: FileData, oldTagList: List<Tag>, tagList: List<Tag>): Boolean

        suspend fun modify(data: FileData, newData: FileData): Boolean


        suspend fun recycler(data: FileData): Boolean

    }

}
