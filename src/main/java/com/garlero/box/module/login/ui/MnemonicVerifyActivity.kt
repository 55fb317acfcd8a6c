/*
 * Runs a mnemonic check. The wallet JSON injected into walletJson is parsed into a DbChainKey,
 * whose space-separated mnemonic becomes both the answer list and a shuffled pool of word chips.
 * Tapping a pool chip moves it into the first empty one of twelve slots and marks it right or
 * wrong against the answer word at that slot's index. Tapping close on a wrong slot sends the word
 * back to the pool. Every move rechecks the verify button, which is enabled only once the pool is
 * empty and all slots are correct; the button then opens the pattern-create route with the key as
 * JSON. initClick relies on the adapters assigned in initContentView.
 */
package com.garlero.box.module.login.ui

import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.base.mvp.demo.DemoPresenter
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.decoration.GridItemDecoration
import com.garlero.box.common.fragment.CommonPromptDialogFragment
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.module.login.R
import com.garlero.box.module.login.bean.MnemonicBean
import com.garlero.dbchain.DbChainKey
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.qmuiteam.qmui.kotlin.dip
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * 描述：助记词验证界面
 *
 **/
class MnemonicVerifyActivity(private val layoutId: Int = R.layout.login_activity_mnemonic_verify) :
    BaseMvpActivity<DemoPresenter>() {

    /**钱包数据（DbChainKey 的 JSON）*/
    @JvmField
    var walletJson: String? = null

    private lateinit var selectedAdapter: MnemonicAdapter
    private lateinit var unSelectedAdapter: MnemonicUnSelectedAdapter

    /**
     * Twelve placeholder beans, one per slot in answer order. A slot counts as empty while its
     * word is empty, and the list itself is never resized.
     */
    private val selectedDtaList = mutableListOf<MnemonicBean>().apply {
        for (i in 0 until 12) {
            add(MnemonicBean())
        }
    } //已经选中的数据

    /**
     * Words not yet placed in a slot; this list shrinks and grows as chips move between the two
     * lists.
     */
    private val unselectedDtaList = mutableListOf<String>() //未选中的数据

    /**
     * Mnemonic words in their true order, used to grade each slot by its index.
     */
    private var correctMnemonicList: MutableList<String>? = null
    private var dbChainKey: DbChainKey? = null

    override fun getLayoutId() = layoutId

    override fun createPresenter(): DemoPresenter {
        return DemoPresenter()
    }

    override fun initContentView() {
        super.initContentView()
        // With no walletJson, the answer list stays null and the pool stays empty.
        walletJson?.run {
            dbChainKey = JsonParseProxy.toObject(this, DbChainKey::class.java)
            dbChainKey?.apply {
                correctMnemonicList = mnemonic.split(" ").toMutableList()
                unselectedDtaList.addAll(correctMnemonicList!!)
            }
        }
        // Shuffled so the pool does not reveal the correct order.
        unselectedDtaList.shuffle()

        findViewById<RecyclerView>(R.id.rv_selected).apply {
            // Four columns over the twelve slots give three rows.
            layoutManager = GridLayoutManager(this@MnemonicVerifyActivity, 4)
            addItemDecoration(GridItemDecoration(4, dip(6), false))

            selectedAdapter = MnemonicAdapter(selectedDtaList).apply {
                adapter = this
            }
        }

        findViewById<RecyclerView>(R.id.rv_unselected).apply {
            // Pool chips wrap across rows from the left, so chips of different word lengths pack
            // together.
            layoutManager = FlexboxLayoutManager(this@MnemonicVerifyActivity).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.STRETCH
            }
            unSelectedAdapter = MnemonicUnSelectedAdapter(unselectedDtaList).apply {
                adapter = this
            }
        }
    }

    override fun initClick() {
        super.initClick()

        findViewById<AppCompatImageView>(R.id.iv_left).onClick {
            this.finish()
        }

        findViewById<AppCompatImageView>(R.id.iv_prompt).onClick {
            CommonPromptDialogFragment.getInstance()
                .show(supportFragmentManager, "dialogfragment_mnemonic")
        }

        // Slots are filled first-empty-first. With slots 0 and 1 filled, tapping "apple" puts it
        // in slot 2, and marks it correct only if the answer's third word is "apple".
        unSelectedAdapter.setOnItemClickListener { _, _, position ->
            val word = unselectedDtaList[position]
            for (item in selectedDtaList) {
                if (TextUtils.isEmpty(item.word)) {
                    item.word = word
                    item.isCorrect = correctMnemonicList!![selectedDtaList.indexOf(item)] == word
                    selectedAdapter.notifyDataSetChanged()

                    // The pool word is removed only after a slot has taken it; if every slot is
                    // already full, the tap does nothing.
                    removeUnselectedData(position)

                    // Stopping at the first empty slot makes one tap fill exactly one slot.
                    break
                }
            }
        }

        // Only taps on the close icon act, and convert shows that icon only on wrong words.
        selectedAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_close) {
                val mnemonicBean = selectedDtaList[position]
                addUnselectedData(mnemonicBean.word ?: "")

                // isCorrect is left as is: the close icon shows only for wrong words, so it is
                // already false. Clearing the word makes this slot the next one to be filled.
                mnemonicBean.word = null
                selectedAdapter.notifyDataSetChanged()
            }
        }

        // This is reachable only while the button is enabled. It serializes the parsed key again
        // and passes it to the next screen under "Login_pattern_create".
        findViewById<QMUIRoundButton>(R.id.btn_verify).onClick {
            startActivityDataFromKtx(
                "/login/pattern/create",
                "Login_pattern_create", JsonParseProxy.toJsonString(dbChainKey ?: "")
            )
        }
    }

    /**
     * Also re-evaluates the verify button, since a placement can complete the answer.
     */
    private fun removeUnselectedData(position: Int) {
        unselectedDtaList.removeAt(position)
        unSelectedAdapter.notifyDataSetChanged()

        findViewById<QMUIRoundButton>(R.id.btn_verify).run {
            isEnabled = checkCorrect()
        }
    }

    /**
     * The returned word goes to the end of the pool, not back to its old position.
     */
    private fun addUnselectedData(mnemonic: String) {
        unselectedDtaList.add(mnemonic)
        unSelectedAdapter.notifyDataSetChanged()

        findViewById<QMUIRoundButton>(R.id.btn_verify).run {
            isEnabled = checkCorrect()
        }
    }

    /**
     * True only when the pool is empty and every slot is marked correct. For a twelve-word
     * mnemonic, that means all twelve slots hold the right words.
     */
    private fun checkCorrect(): Boolean {
        if (unselectedDtaList.isEmpty()) {
            for (item in selectedDtaList) {
                if (!item.isCorrect) {
                    return false
                }
            }
        } else {
            return false
        }
        return true
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }

    override fun getStatusBarBgColor(): Int {
        return android.R.color.transparent
    }

    private inner class MnemonicAdapter(dataList: MutableList<MnemonicBean>) :
        BaseQuickAdapter<MnemonicBean, BaseViewHolder>(
            R.layout.login_item_mnemonic_word, dataList
        ) {

        init {
            addChildClickViewIds(R.id.iv_close)
        }

        /**
         * Empty slots hide both the word and the close icon. Filled slots show the word, with the
         * close icon only when the word is wrong, so correct words stay locked in place.
         */
        override fun convert(holder: BaseViewHolder, item: MnemonicBean) {
            if (TextUtils.isEmpty(item.word)) {
                holder.setVisible(R.id.btn_word, false)
                holder.setVisible(R.id.iv_close, false)
            } else {
                holder.setVisible(R.id.btn_word, true)
                if (item.isCorrect) {
                    holder.setVisible(R.id.iv_close, false)
                } else {
                    holder.setVisible(R.id.iv_close, true)
                }
                holder.setText(R.id.btn_word, item.word)
            }
        }

        /**
         * Keeps the slot grid at a fixed twelve items.
         */
        override fun getDefItemCount(): Int {
            return 12
        }
    }

    private inner class MnemonicUnSelectedAdapter(dataList: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(
            R.layout.login_item_mnemonic_word_unselected, dataList
        ) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.btn_word, item)
        }
    }
}
