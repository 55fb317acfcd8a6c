/*
 * Checks that a login entry has a name and a password before saving it, using OnlineAccountModel
 * as the data model.
 */
package com.garlero.box.module.editor.mvp

import android.text.TextUtils
import com.jalnovo.base.base.BaseApplication
import com.garlero.box.common.bean.LoginData
import com.garlero.box.module.editor.mvp.structure.StructureContract
import com.garlero.box.module.editor.mvp.structure.StructurePresenter
import com.module.network.util.toast

class OnlinePresenter : StructurePresenter<LoginData>() {
    override fun createModel(): StructureContract.Model<LoginData> = OnlineAccountModel()

    /**
     * 1.账号不能为空
     * 2.密码不能为空
     */
    override fun save(tableName: String, oldData: LoginData?, newData: LoginData) {
        // The name is checked before the password, so when both are empty only the first hint is
        // shown.
        val hint = when {
            TextUtils.isEmpty(newData.name) -> BaseApplication.context.getString(com.garlero.box.common.R.string.common_hint_input_password)
            TextUtils.isEmpty(newData.password) -> BaseApplication.context.getString(com.garlero.box.common.R.string.common_input_password)
            else -> null
        }

        // A non-null hint means a field is empty, so the message is toasted and the parent save is
        // not called.
        if (hint is String) {
            toast(hint)
            return
        }

        // Only entries whose name and password are both non-empty reach the parent save.
        super.save(tableName, oldData, newData)
    }
}
