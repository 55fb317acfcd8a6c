/*
 * Presenter that passes insert and query requests from its view to a CommonModel. When asked, it
 * shows a loading dialog before the call and cancels it in both the success and failure callbacks.
 * A successful insert calls CommonLivaDataable.changeFileUpload and then hands the data to the
 * view. A query that succeeds without content is reported the same way as a model failure. Each
 * callback is a ViewAliveModelCallback built with this presenter.
 */
package com.garlero.box.common.mvp

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.callback.ViewAliveModelCallback
import com.garlero.box.funcation.dbchain.CommonLivaDataable
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.bean.result.DBChainQueryResult

open class CommonPresenter<E : CommonContract.View> : BasePresenter<E, CommonContract.Model>(),
    CommonContract.Presenter {

    override fun createModel(): CommonContract.Model {
        return CommonModel()
    }

    override fun <T> insert(tableName: String, data: T, clazz: Class<T>, isShowLoadingDialog: Boolean) {
        if (isShowLoadingDialog) {
            mView?.showDialog()
        }
        mModel.insert(
            tableName = tableName,
            data = data,
            callback = object : ViewAliveModelCallback<T>(this) {
                override fun onSuccessViewAlive(data: T) {
                    if (isShowLoadingDialog) {
                        mView?.cancelDialog()
                    }
                    // This runs before the view's onInsertSuccess, so whatever changeFileUpload
                    // triggers happens before the view reacts.
                    CommonLivaDataable.changeFileUpload()

                    mView?.onInsertSuccess(data!!)
                }

                // The failure callback for insert carries a value of type T, which is passed on to
                // the view unchanged.
                override fun onFailureViewAlive(data: T) {
                    if (isShowLoadingDialog) {
                        mView?.cancelDialog()
                    }
                    mView?.onInsertFailure(data)
                }

            }
        )
    }

    override fun query(queriedArray: QueriedArray, isShowLoadingDialog: Boolean) {
        if (isShowLoadingDialog) {
            mView?.showDialog()
        }
        mModel.query(
            queriedArray = queriedArray,
            callback = object : ViewAliveModelCallback<DBChainQueryResult>(this) {
                override fun onSuccessViewAlive(data: DBChainQueryResult) {
                    if (isShowLoadingDialog) {
                        mView?.cancelDialog()
                    }
                    // An empty result is turned into onQueryFailure, so onQuerySuccess is only
                    // called with non-null content.
                    if (null == data?.content) {
                        mView?.onQueryFailure()
                    } else {
                        mView?.onQuerySuccess(data.content!!)
                    }
                }

                // The failure message is dropped, and the view gets onQueryFailure with no detail.
                override fun onFailureViewAlive(msg: String) {
                    if (isShowLoadingDialog) {
                        mView?.cancelDialog()
                    }

                    mView?.onQueryFailure()
                }

            }
        )
    }

}
