/*
 * Restores a key from a typed mnemonic phrase, or sends the user to pattern login or to creating a
 * new phrase. A text watcher enables the pattern button only when the trimmed input splits into
 * exactly twelve tokens. The click handler then lowercases the text, checks each token against the
 * word list in assets, and on success imports the words and passes the key as JSON to the
 * pattern-creation route. Pattern login depends on whether Login.dbchainKey was set when the
 * activity was built. onStop empties the field each time the activity stops.
 */
package com.garlero.box.module.login.ui

import android.text.Editable
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jalnovo.base.base.mvp.BaseMvpActivity
import com.jalnovo.base.base.mvp.demo.DemoPresenter
import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.view.TextWatcherAdapter
import com.garlero.box.common.fragment.CommonPromptDialogFragment
import com.garlero.box.common.ktx.startActivityDataFromKtx
import com.garlero.box.common.ktx.startActivityFromKtx
import com.garlero.box.common.storage.Login
import com.garlero.box.module.login.R
import com.garlero.dbchain.MnemonicClient
import com.module.network.util.toast
import com.module.network.util.toastLong
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.ArrayList

class MnemonicEnterActivity(
    private val layoutId: Int = R.layout.login_activity_mnemonic_enter
) : BaseMvpActivity<DemoPresenter>() {

    /**
     * Evaluated once at construction, so a key stored later while this screen is alive does not
     * change it.
     */
    private var patternEnterEnable = Login.dbchainKey != null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun createPresenter(): DemoPresenter {
        return DemoPresenter()
    }

    override fun initClick() {
        super.initClick()
        findViewById<AppCompatImageView>(R.id.iv_prompt).onClick {
            CommonPromptDialogFragment.getInstance().show(supportFragmentManager, "dialogfragment_mnemonic")
        }
        findViewById<AppCompatEditText>(R.id.et_mnemonic).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    val mnemonic = toString().trim()
                    if (TextUtils.isEmpty(mnemonic)) {
                        findViewById<QMUIRoundButton>(R.id.btn_setting_pattern).isEnabled = false
                    } else {
                        // Example: "  w1 … w12  " trims to twelve tokens and enables the button;
                        // two spaces between two words add an empty token, so twelve words give
                        // thirteen tokens and the button stays disabled.
                        val arr = mnemonic.split(" ")
                        if (arr.size == 12) {
                            findViewById<QMUIRoundButton>(R.id.btn_setting_pattern).isEnabled = true
                        } else {
                            findViewById<QMUIRoundButton>(R.id.btn_setting_pattern).isEnabled = false
                        }
                    }
                }
            }
        })
        findViewById<QMUIRoundButton>(R.id.btn_setting_pattern).onClick(1000L) {
            // Lowercasing happens only here, before the word-list lookup; the watcher counts
            // tokens regardless of case.
            val mnemonic = findViewById<AppCompatEditText>(R.id.et_mnemonic).text.toString().trim().toLowerCase()

            val arr = mnemonic.split(" ")
            // The token count is not checked again here; this relies on the button being enabled
            // only at twelve tokens.
            if (checkMnemonic(arr)) {
                //验证成功后，进入设置密码界面
                val dbchainKey = MnemonicClient.importMnemonic(arr)
                startActivityDataFromKtx(
                    "/login/pattern/create",
                    "Login_pattern_create",
                    JsonParseProxy.toJsonString(dbchainKey)
                )
            } else {
                toast("请输入有效助记词！")
            }
        }

        findViewById<AppCompatTextView>(R.id.tv_create).onClick {
            startActivityFromKtx(
                "/login/mnemonic_create"
            )
        }
        findViewById<AppCompatTextView>(R.id.tv_pattern_enter).onClick {
            if (patternEnterEnable) {
                startActivityFromKtx(
                    "/login/pattern/verify"
                )
            } else {
                // Shown when no stored key existed when this activity was created.
                toastLong(getString(com.garlero.box.common.res.R.string.common_prompt_pattern_disable))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // setText("") fires the watcher, which disables the pattern button as well as emptying the
        // field.
        findViewById<AppCompatEditText>(R.id.et_mnemonic).setText("")
    }

    // Every word must appear in the BIP39 word list shipped in assets
    private fun checkMnemonic(dataList: List<String>): Boolean {
        // The whole list is read from assets on every call, and the stream is closed only after
        // reading finishes normally.
        val inputStream = assets.open("bip39-wordlist.txt")
        val bufferedReader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
        // Sized for the 2048 entries of a BIP39 list; it still grows if the file holds more lines.
        val words = ArrayList<String>(2048)
        var line = bufferedReader.readLine()
        while (line != null) {
            words.add(line)
            line = bufferedReader.readLine()
        }
        bufferedReader.close()


        // Each token is found by a linear contains scan; the check returns false at the first
        // miss, so an empty token fails it and an empty list passes.
        dataList.forEach { word ->
            if (!words.contains(word)) {
                return false
            }
        }
        return true
    }

    override fun getStatusBarBgColor(): Int {
        return android.R.color.transparent
    }

    override fun isFitsSystemWindows(): Boolean {
        return false
    }
}
