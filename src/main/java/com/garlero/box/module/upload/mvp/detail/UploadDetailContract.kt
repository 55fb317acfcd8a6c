/*
 * Groups the interfaces of the upload detail screen. The presenter takes file data and tags, the
 * model uploads paths with a callback, and the view receives success, failure and completion.
 */
package com.garlero.box.module.upload.mvp.detail

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.jalnovo.base.base.mvp.callback.IModelCallback
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag

class UploadDetailContract{

    interface Model: BaseModel {
        fun uploadFile(pathList:List<String>,tagList: List<Tag>,callback: IModelCallback<String?>)
    }

    interface Presenter{
        fun uploadFile(dataList: MutableList<FileData>,tagList:MutableList<Tag>)
    }

    interface View: BaseView {
        fun uploadFileSuccess(data: String)
        fun uploadFileFailure(data: String)
        fun uploadComplete()
    }
}
