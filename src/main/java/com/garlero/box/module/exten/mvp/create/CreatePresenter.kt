/*
 * Runs the create flow on the main thread. It checks the input, looks up the receiver's public
 * key, then asks the model to create the record. A dialog is shown around the model calls, and a
 * toast reports each failure.
 */
package com.garlero.box.module.exten.mvp.create

import android.text.TextUtils
import com.jalnovo.base.base.mvp.BasePresenter
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.util.interceptInheritTime
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers

class CreatePresenter : BasePresenter<CreateContract.View, CreateContract.Model>(),
    CreateContract.Presenter {

    override fun createModel(): CreateContract.Model {
        return CreateModel()
    }

    override fun create(data: Inherit) {
        globalLaunch(Dispatchers.Main) {
            val dbChainKey = Login.getDbchainKey()!!
            // The receiver must differ from the logged-in account; the toast says the receiver
            // cannot be oneself.
            if (TextUtils.equals(dbChainKey.getAddress(), data.receive_address)){
                toast("接收者不能为本人")
                return@globalLaunch
            }
            // All five fields must be non-empty before anything is sent.
            if (TextUtils.isEmpty(data.name) || TextUtils.isEmpty(data.from_address) ||
                TextUtils.isEmpty(data.receive_address) ||
                TextUtils.isEmpty(data.receive_nikename) ||
                TextUtils.isEmpty(data.receive_time)
            ) {
                toast("请填写完整")
                return@globalLaunch
            }
            // receive_time is parsed as a number only after the emptiness check above.
            // interceptInheritTime decides whether to stop here.
            if (interceptInheritTime(data.receive_time.toLong())) {
                return@globalLaunch
            }
            mView?.showDialog()
            val publicKey = mModel.getPublicKey(dbChainKey, data.receive_address)
            // A null key covers both a non-cosmos address and a failed lookup; the dialog is
            // closed before returning.
            if (TextUtils.isEmpty(publicKey)) {
                mView?.cancelDialog()
                toast("请输入有效的地址")
                return@globalLaunch
            }
            // Null from create means an encryption, submit or read-back step failed.
            val list = mModel.create(dbChainKey, data, publicKey!!)
            mView?.cancelDialog()
            if (list != null) {
                mView?.createSuccess(list)
            } else {
                toast("创建失败")
            }
        }
    }

}
