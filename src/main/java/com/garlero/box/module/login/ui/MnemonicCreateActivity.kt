/*
 * Generates a new mnemonic-backed key when the screen's content is set up, splits its phrase into
 * words and shows them in a four-column grid. generateMnemonic fills the shared dataList before
 * the adapter exists, so the adapter built right after starts out holding the words. initClick
 * reads the lateinit adapter, so it only works once initContentView has run. The verify button
 * sends the key as JSON to the verify route, and tapping a word shows it in a popup.
 */
package com.garlero.box.module.login.ui

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.base.mvp.demo.DemoPresenter
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.decoration.GridItemDecoration
import com.jalnovo.view.showPopupView
import com.garlero.box.common.fragment.CommonPromptDialogFragment
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.module.login.R
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.MnemonicClient
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class MnemonicCreateActivity(
    private val layoutId: Int = R.layout.login_activity_mnemonic_create
) : BaseMvpActivity<DemoPresenter>() {

    /**
     * Null until generateMnemonic runs, after which it holds the last key it produced; the verify
     * button serializes it with a non-null assertion.
     */
    private var dbChainKey: DbChainKey? = null

    /**
     * Handed to MnemonicAdapter and refilled in place by generateMnemonic instead of being
     * replaced.
     */
    private val dataList = mutableListOf<String>()
    private lateinit var adapter: MnemonicAdapter

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createPresenter(): DemoPresenter {
        return DemoPresenter()
    }

    override fun initContentView() {
        super.initContentView()
        // Runs before the RecyclerView is set up, so the adapter is not initialized yet and
        // generateMnemonic skips its notify call.
        generateMnemonic()

        val rvView = findViewById<RecyclerView>(R.id.rv_view)
        rvView.run {
            layoutManager = GridLayoutManager(this@MnemonicCreateActivity, 4)
            addItemDecoration(GridItemDecoration(4, dip(6), false))
            // Inside run, adapter names the RecyclerView property, so also is what stores the same
            // instance in the activity field.
            adapter = MnemonicAdapter(dataList).also { this@MnemonicCreateActivity.adapter = it }
        }
    }

    override fun initClick() {
        super.initClick()
        findViewById<AppCompatImageView>(R.id.iv_prompt).onClick {
            CommonPromptDialogFragment.getInstance().show(supportFragmentManager, "dialogfragment_mnemonic")
        }
        findViewById<QMUIRoundButton>(R.id.btn_verify).onClick {
            startActivityDataFromKtx(
                "/login/mnemonic/verify",
                "Login_mnemonic_verify",
                JsonParseProxy.toJsonString(dbChainKey!!)
            )
        }
        findViewById<AppCompatTextView>(R.id.tv_enter).onClick {
            startActivityFromKtx("/login/mnemonic/enter")
        }
        findViewById<AppCompatImageView>(R.id.iv_left).setOnClickListener { finish() }

        // Only btn_word is registered for child clicks, in the adapter's init; position indexes
        // dataList directly.
        adapter.setOnItemChildClickListener { _, view, position ->
            showPopupView(view, dataList[position])
        }
    }

    private fun generateMnemonic() {
        // Regenerate until the public key has the expected length of 128 characters
        do {
            val mnemonicClient = MnemonicClient.generateMnemonic().also {
                dbChainKey = it
            }
        } while (mnemonicClient.publicKey64.length != 128)

        // Split on single spaces, so a twelve-word phrase gives twelve cells, which is three rows
        // of four.
        dbChainKey?.run {
            val arr = mnemonic.split(" ")
            dataList.clear()
            dataList.addAll(arr)
            if (::adapter.isInitialized) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class MnemonicAdapter(dataList: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.login_item_mnemonic_word, dataList) {

        init {
            addChildClickViewIds(R.id.btn_word)
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            // The word item layout also has a close icon, which is always hidden on this screen.
            holder.setText(R.id.btn_word, item)
                .setVisible(R.id.iv_close, false)
        }
    }

    override fun getStatusBarBgColor(): Int {
        return android.R.color.transparent
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }
}
