/*
 * Contract for looking up one online account by name or id and recycling it, with the view told
 * the outcome of each.
 */
package com.garlero.box.module.editor.mvp.cat.online

import com.jalnovo.base.base.mvp.BaseModel
import com.jalnovo.base.base.mvp.BaseView
import com.garlero.box.common.bean.LoginData

class CatOnlineContract{

    interface View: BaseView{

        fun querySuccess(data: LoginData)

        fun recyclerSuccess()

        fun recyclerFailure()

    }

    interface Model: BaseModel{

        /**
         * Returns null when nothing matches; the "-1" default means no id is known.
         */
        suspend fun query(name: String, id: String = "-1", aesKey: String): LoginData?

        suspend fun recycler(data: LoginData): Boolean

    }

    interface Presenter{

        fun query(name: String, id: String = "-1")

        fun recycler(data: LoginData)

    }

}
