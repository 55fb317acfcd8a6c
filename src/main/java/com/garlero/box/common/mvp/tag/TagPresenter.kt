/*
 * Serves the tag screen from the Tag table: query loads rows and passes them to the view through
 * handleLoadsir, checkInsert validates a name and shows a toast on rejection, and insert writes a
 * row, then reloads the list and reports the name.
 */
package com.garlero.box.common.mvp.tag

import android.text.TextUtils
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.base.mvp.handleLoadsir
import com.garlero.box.common.bean.Tag
import com.garlero.box.common.mvp.CommonModel
import com.garlero.box.common.res.R
import com.garlero.box.common.util.toastDefaultFailure
import com.garlero.box.funcation.dbchain.table.Tag as TagTable
import com.garlero.network.util.isNetworkAvailable
import com.module.network.util.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class TagPresenter : BasePresenter<TagContract.View, CommonModel>(),
    TagContract.Presenter {
    override fun createModel(): CommonModel {
        return CommonModel()
    }

    override fun query() {
        globalLaunch(Dispatchers.Main) {
            mView?.showLoading()
            val dataList = TagTable.query()
            handleLoadsir(mView, dataList) {
                mView?.onQuerySuccess(it)
            }
        }
    }

    /**
     * Rejects only an empty name and an exact, case-sensitive duplicate: with tags ["work"],
     * "Work" and " " both pass, while "" and "work" fail.
     */
    override fun checkInsert(name: String, tagList: List<Tag>): Boolean {
        if (TextUtils.isEmpty(name)) {
            toast(BaseApplication.context.getString(R.string.common_prompt_label_input))
            return false
        }
        if (tagList.any { it.name == name }) {
            toast(BaseApplication.context.getString(R.string.common_have_label))
            return false
        }
        return true
    }

    override fun insert(name: String) {
        GlobalScope.launch(Dispatchers.Main) {
            mView?.showDialog()
            // The write runs on the IO dispatcher, and the dialog is cancelled before branching,
            // so it closes on both success and failure.
            val success = withContext(Dispatchers.IO) { TagTable.insert(TagTable(name)) }
            mView?.cancelDialog()
            if (success) {
                query()
                mView?.insertSuccess(name)
            } else {
                // On failure, an offline device gets the view's error state with an empty message;
                // otherwise it gets a generic failure toast.
                if (!isNetworkAvailable()) {
                    mView?.showError("")
                } else {
                    toastDefaultFailure()
                }
            }
        }
    }
}
