/*
 * Loads the storage entries inherited through one InheritBean and lets the view save or remove the
 * selected ones. query must run first: it caches the bean, its receive address, the
 * InheritableTableBean and the AES key that the model derives. save and remove reuse those cached
 * fields and stop early when checkSecurity fails. All work runs in main-dispatcher coroutines
 * through globalLaunch, which report loading, error, empty and success states to mView. mViewExt
 * is a second view that only save notifies, and onDestroy clears it.
 */
package com.garlero.box.module.exten.mvp.inheritlist

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.toastDefaultFailure
import com.garlero.box.common.util.toastDefaultSuccess
import com.garlero.box.funcation.dbchain.checkIdValid
import com.garlero.box.funcation.dbchain.bean.InheritData
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.table.InheritableTableBean
import com.garlero.box.funcation.dbchain.util.interceptInheritComplete
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers

class InheritPresenter<V : InheritContract.View> : BasePresenter<V, InheritContract.Model>(),
    InheritContract.Presenter {

    /**
     * Kept from the last query so checkSecurity can pass it to interceptInheritComplete.
     */
    private var inheritBean: InheritBean? = null

    var receiveAddress: String? = null

    var aesKey: String? = null

    var inheritableTableBean: InheritableTableBean? = null

    var mViewExt: InheritContract.View? = null

    override fun createModel() = InheritModel()

    override fun query(inheritBean: InheritBean) {
        // These fields are set before the coroutine starts, so they are updated even when the id
        // check below fails.
        this.inheritBean = inheritBean
        this.receiveAddress = inheritBean.receive_address
        globalLaunch(Dispatchers.Main) {
            // 显示loading
            mView?.showLoading()
            if (!checkIdValid(inheritBean.id)) {
                mView?.showError("查询失败")
                toast("id无效，查询失败")
                return@globalLaunch
            }
            // Every model call in this query takes this key.
            val key = Login.getDbchainKey()!!
            // 先查出来密钥信息
            inheritableTableBean = mModel.getInheritableTableBean(
                key,
                inheritBean.id
            )

            // With no table record for the id, the query shows an error and never derives a key.
            if (inheritableTableBean == null) {
                mView?.showError("")
                return@globalLaunch
            }

            // The key is derived from the table record. An empty result ends the query with an
            // error, and save later passes this key to the model.
            aesKey = mModel.generateAESKey(
                key,
                inheritBean,
                inheritableTableBean!!
            )
            if (TextUtils.isEmpty(aesKey)) {
                mView?.showError("")
                return@globalLaunch
            }
            val dataList: List<CommonStorageMultiItemEntity>
            // Failing to parse the record's data as InheritData, or the model query throwing, ends
            // in an error state instead of crashing the coroutine.
            try {
                val inheritData = JsonParseProxy.toObject(
                    inheritableTableBean!!.data,
                    InheritData::class.java
                )
                dataList =
                    mModel.query(
                        key,
                        inheritBean,
                        inheritData,
                        aesKey!!
                    )
                if (dataList.isNullOrEmpty()) {
                    mView?.showEmpty()
                    return@globalLaunch
                }
            } catch (e: Exception) {
                mView?.showError("")
                return@globalLaunch
            }

            // Exceptions thrown while the view renders the list are also turned into an error
            // state.
            try {
                mView?.showSuccess()
                mView?.querySuccess(dataList)
            } catch (e: Exception) {
                mView?.showError("")
            }
        }
    }

    /**
     * 保存数据
     */
    override fun save(selectList: List<CommonStorageMultiItemEntity>) {
        globalLaunch(Dispatchers.Main) {
            if (!checkSecurity()) {
                return@globalLaunch
            }
            // Both views show a dialog around the model save, and both cancel it before the result
            // is toasted.
            mView?.showDialog()
            mViewExt?.showDialog()
            val isSaveSuccess = mModel.save(
                selectList,
                inheritableTableBean!!,
                receiveAddress!!,
                aesKey!!
            )
            mView?.cancelDialog()
            mViewExt?.cancelDialog()
            if (isSaveSuccess) {
                toastDefaultSuccess()
                mView?.saveSuccess()
                mViewExt?.saveSuccess()
            } else {
                toastDefaultFailure()
            }
        }
    }

    override fun remove(dataList: List<CommonStorageMultiItemEntity>) {
        globalLaunch(Dispatchers.Main) {
            if (!checkSecurity()) {
                return@globalLaunch
            }
            mView?.showDialog()
            // Only entries whose baseData is selected are removed, and the same list is reported
            // back to the view.
            val selectList = dataList.filter { it.baseData.isSelected }.toMutableList()
            // 移除选中的数据
            val isRemoveSuccess =
                mModel.remove(selectList, inheritableTableBean!!)
            mView?.cancelDialog()
            if (!isRemoveSuccess) {
                toastDefaultFailure()
                return@globalLaunch
            }
            // 重新获取数据
            mModel.get(inheritableTableBean!!.from_encrypt_key)?.let {
                this@InheritPresenter.inheritableTableBean = it
            }
            mView?.removeSuccess(selectList)
        }
    }

    /**
     * Returns false when no query has produced a table bean, with a failure toast, or when
     * interceptInheritComplete returns true for the cached inheritBean.
     */
    private fun checkSecurity(): Boolean {
        if (inheritableTableBean == null) {
            toastDefaultFailure()
            return false
        }
        if (inheritBean?.let { interceptInheritComplete(it) } == true) return false

        return true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Drops the extra view reference so later callbacks no longer reach it.
        mViewExt = null
    }
}
