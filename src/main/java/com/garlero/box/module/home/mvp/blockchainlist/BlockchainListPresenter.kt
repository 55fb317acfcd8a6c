/*
 * Loads the blockchain list through the model and moves the view from loading to an empty or
 * success state before handing it the records.
 */
package com.garlero.box.module.home.mvp.blockchainlist

import com.jalnovo.base.base.mvp.BasePresenter
import kotlinx.coroutines.Dispatchers

class BlockchainListPresenter : BasePresenter<BlockchainListContract.View, BlockchainListContract.Model>(), BlockchainListContract.Presenter {
    override fun createModel(): BlockchainListContract.Model {
        return BlockchainModel()
    }

    override fun query() {
        mView?.showLoading()
        globalLaunch(Dispatchers.Main) {
            val queryAll = mModel.query()
            if (queryAll.isEmpty()) {
                mView?.showEmpty()
            } else {
                mView?.showSuccess()
            }
            // Called for empty results too, right after showEmpty.
            mView?.querySuccess(queryAll)
        }
    }
}
