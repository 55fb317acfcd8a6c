/*
 * Holds the signing key in memory and in LocalStorageProxy. The stored key is encrypted with the
 * gesture pattern, which is itself stored encrypted. savePattern must run before saveDbchainKey.
 * Otherwise the key is encrypted with an empty password, and after a restart getDbchainKey returns
 * null. getPrivateKeyHex reads through getDbchainKey, and clearLoginInfo wipes storage, caches and
 * shared model state together.
 */
package com.garlero.box.common.storage

import android.text.TextUtils

import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.base.pack.storage.LocalStorageProxy
import com.garlero.box.common.model.sellableTableBeanIsInit
import com.garlero.box.common.model.sellableTableBeanLiveData
import com.garlero.box.common.model.firstStartIsInit
import com.garlero.box.common.model.inheritLauncherSize
import com.garlero.box.common.model.inheritReceiveSize
import com.garlero.box.common.util.SecurityUtil
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.DbChainKey

class Login {
    companion object {
        private const val KEY_PRIVATEKEY = "key_private"
        private const val KEY_PATTERN_GESTURE = "key_gesture_pwd"
        /**
         * Set on the first call to getPrivateKeyHex and returned unchanged until clearLoginInfo.
         */
        private var privateKeyHex: String?= null
        /**
         * This cache is filled by saveDbchainKey or by the first successful decrypt, and it is
         * checked before storage on every read.
         */
        private var dbChainKey: DbChainKey ?= null

        private fun setPrivateKeyHex(value: String?){
            privateKeyHex = value
        }
        fun getPrivateKeyHex(): String?{
            if (privateKeyHex == null) {
                // Throws a NullPointerException when no key can be loaded, so callers need a saved
                // key and pattern first.
                privateKeyHex = getDbchainKey()!!.privateKey32
            }
            return privateKeyHex
        }

        fun savePattern(value: String) {
            LocalStorageProxy.put(KEY_PATTERN_GESTURE, SecurityUtil.encrypt(value))
        }
        fun getPattern(default: String): String {
            val pwd = LocalStorageProxy.get(KEY_PATTERN_GESTURE, default) ?: default
            // A missing entry comes back as the default itself, which is returned without any
            // attempt to decrypt it.
            if (pwd == default){
                return default
            }
            return SecurityUtil.decrypt(pwd) ?: default
        }

        fun saveDbchainKey(dbChainKey: DbChainKey) {
            // The key is cached and handed to DBChain before the mnemonic is blanked on this same
            // object, so the cached instance loses the mnemonic too.
            this.dbChainKey = dbChainKey
            DBChain.withDBChainKey(dbChainKey)
            //助记词不保存
            dbChainKey.mnemonic = ""
            //密钥统一用加密
            val dbchainKeyJsonStr = JsonParseProxy.toJsonString(dbChainKey)
            val pwd = getPattern("")
            val encryptStr: String = SecurityUtil.encrypt(dbchainKeyJsonStr,pwd)
            LocalStorageProxy.put(KEY_PRIVATEKEY, encryptStr)
        }

        /** The form most callers read. */
        val dbchainKey: DbChainKey? @JvmName("dbchainKey") get() = getDbchainKey()

        fun getDbchainKey(): DbChainKey?{

            if (dbChainKey != null){
                return dbChainKey
            }
            val encryptStr: String = LocalStorageProxy.get(KEY_PRIVATEKEY, "") ?: ""
            if (TextUtils.isEmpty(encryptStr)){
                return null;
            }
            val pwd : String = getPattern("")
            if (TextUtils.isEmpty(pwd)){
                return null
            }
            val dbchainKeyJsonStr: String? = SecurityUtil.decrypt(encryptStr,pwd)
            if (TextUtils.isEmpty(dbchainKeyJsonStr)){
                return null
            }
            // The cache is set only here, after every earlier step has succeeded. Each failed step
            // returns null and leaves the cache empty, so the next call tries storage again.
            dbChainKey = JsonParseProxy.toObject(dbchainKeyJsonStr!!,DbChainKey::class.java)
            return dbChainKey
        }

        fun clearLoginInfo() {
            this.dbChainKey?.let {
                Config.clearVipStatus(it.address)
            }

            inheritLauncherSize = 0
            inheritReceiveSize = 0
            sellableTableBeanLiveData.value = null
            sellableTableBeanIsInit = false
            firstStartIsInit = false

            Config.saveInviteCode("")
            Config.saveInviteCodeFill(false)
            // Both stored secrets are deleted before the caches are nulled. After that,
            // getDbchainKey finds nothing, and getPrivateKeyHex has to load the key again.
            LocalStorageProxy.delete(KEY_PRIVATEKEY)
            LocalStorageProxy.delete(KEY_PATTERN_GESTURE)
            this.dbChainKey = null
            setPrivateKeyHex(null)
        }
    }
}
