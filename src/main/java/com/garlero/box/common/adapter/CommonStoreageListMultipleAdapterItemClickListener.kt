/*
 * Routes taps in the storage list by the type of the tapped item's payload. Login entries expand
 * or collapse an inline list in place. Bank card and blockchain entries open editor screens,
 * passing the item serialized to JSON. File entries are fetched and then opened. Every tap first
 * passes a VIP check and a 200 ms per-view debounce.
 */
package com.garlero.box.common.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalnovo.base.R
import com.jalnovo.base.base.BaseApplication
import com.jalnovo.base.pack.json.JsonParseProxy
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.common.bean.CommonStorageMultiItemEntity
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.model.interceptVIP
import com.garlero.box.common.persenter.FilePresenter
import com.garlero.box.common.res.view.ItemIconView1
import com.garlero.box.common.storage.Login
import com.garlero.box.common.util.openSystemActivityForFileType
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

open class CommonStoreageListMultipleAdapterItemClickListener(val context: Context, val data:List<CommonStorageMultiItemEntity>) : OnItemClickListener {
    /**
     * Read once at construction; the !! throws if Login.dbchainKey is null at that point.
     */
    var aesKey = Login.dbchainKey!!.privateKey32
    /**
     * Sent as the editor_recycler_hide extra with every editor launch; it is a var, so callers can
     * change it before taps arrive.
     */
    var recyclerHide = "0"

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (interceptVIP(context)) return
        val currentTime = System.currentTimeMillis()
        val lastClickTime = view.getTag(R.id.qmui_click_timestamp) as? Long ?: 0L
        if (currentTime - lastClickTime <= 200) return
        view.setTag(R.id.qmui_click_timestamp, currentTime)

        val clickItem = data[position]
        // This shadows the constructor list named data, so from here on data means the tapped
        // item's payload.
        val data = clickItem.baseData
        when {
            data is LoginData -> {
                val recentPasswordView = view.findViewById<ItemIconView1>(com.garlero.box.common.R.id.recent_password_view)
                val recyclerView = recentPasswordView.recyclerView
                // Collapsed state: show the edit icon, hide the bottom text and expand the list.
                // Expanded state: reverse all three.
                if (recyclerView.visibility != View.VISIBLE) {
                    recentPasswordView.imageViewRight.visibility = View.VISIBLE
                    // The handler is set again on each expand. It opens the password editor and
                    // collapses the inline list.
                    recentPasswordView.imageViewRight.onClick() {
                        val hashMapOf = hashMapOf("editor_password_cat" to JsonParseProxy.toJsonString(data),"editor_recycler_hide" to recyclerHide)
                        context.startActivityDataFromKtx("/editor/password_cat",hashMapOf)
                        recyclerView.visibility = View.GONE
                    }

                    recentPasswordView.textViewRightBottom.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                } else {
                    recentPasswordView.imageViewRight.visibility = View.GONE
                    recentPasswordView.textViewRightBottom.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                }
            }
            // Opens the bank card editor route with the item as JSON.
            data is BankcardData -> {
                val hashMapOf = hashMapOf("editor_bankcard_cat" to JsonParseProxy.toJsonString(data),"editor_recycler_hide" to recyclerHide)
                context.startActivityDataFromKtx("/editor/bankcard_cat",hashMapOf)
            }

            // Opens the blockchain editor route with the item as JSON.
            data is BlockchainData -> {
                val hashMapOf = hashMapOf("editor_blockchain_cat" to JsonParseProxy.toJsonString(data),"editor_recycler_hide" to recyclerHide)
                context.startActivityDataFromKtx("/editor/blockchain_cat",hashMapOf)
            }

            data is FileData -> {
                // The file fetch runs on the IO dispatcher, and the result is handled on the main
                // thread. A null cid is sent as an empty string.
                GlobalScope.launch(Dispatchers.Main) {
                    val path = withContext(Dispatchers.IO) {
                        FilePresenter.getFile(BaseApplication.context, data.nameBase, data.cid
                            ?: "", Login.dbchainKey!!, aesKey)
                    }
                    // Stops if the hosting activity was destroyed during the fetch, so no views
                    // are refreshed and no activity is started for it.
                    if ((context as? Activity)?.isDestroyed == true) return@launch

                    // FilePresenter.checkPath chooses between two callbacks: the first redraws the
                    // list, and the second opens the returned path in a system app chosen by file
                    // type.
                    FilePresenter.checkPath(
                        path,
                        {
                            adapter.notifyDataSetChanged()
                        },
                        {
                            context.openSystemActivityForFileType(File(it))
                        }
                    )
                }
            }

        }
    }
}
