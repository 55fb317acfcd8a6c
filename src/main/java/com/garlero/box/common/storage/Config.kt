/*
 * Keeps small user settings in LocalStorageProxy, each behind a private key with a save and get
 * pair whose getter takes a fallback default. VIP status works differently: it is stored as JSON
 * under the account address itself, so each address gets its own entry, and saving null deletes
 * it.
 */
package com.garlero.box.common.storage

import android.text.TextUtils

import com.jalnovo.base.pack.json.JsonParseProxy
import com.jalnovo.base.pack.storage.LocalStorageProxy
import com.garlero.box.funcation.dbchain.table.SellableTableBean

class Config{
    companion object {

        private const val KEY_GUIDE_SHOW = "key_guide_show"
        fun saveGuide(value: Boolean) {
            LocalStorageProxy.put(KEY_GUIDE_SHOW, value)
        }
        fun getGuide(value: Boolean = true): Boolean =
            LocalStorageProxy.get(KEY_GUIDE_SHOW, value)

        private const val KEY_INVITE_CODE_FILL = "key_invite_code_fill"
        fun saveInviteCodeFill(code: Boolean) {
            LocalStorageProxy.put(KEY_INVITE_CODE_FILL, code)
        }
        fun getInviteCodeFill(value: Boolean = false): Boolean =
            LocalStorageProxy.get(KEY_INVITE_CODE_FILL, value)

        private const val KEY_INVITE_CODE = "key_invite_code"
        fun saveInviteCode(code: String) {
            LocalStorageProxy.put(KEY_INVITE_CODE, code)
        }
        /**
         * The elvis covers a null from the store, so callers always get a non-null String.
         */
        fun getInviteCode(default: String): String =
            LocalStorageProxy.get(KEY_INVITE_CODE, default) ?: default

        private const val KEY_TIME_AUTO_LOCK = "key_time_auto_lock"
        fun saveTimeAutoLock(value: Long) {
            LocalStorageProxy.put(KEY_TIME_AUTO_LOCK, value)
        }
        /**
         * The default works out to 10 × 60 × 1000 = 600000, which is ten minutes when read as
         * milliseconds.
         */
        fun getTimeAutoLock(value: Long = 10 * 60 * 1000L): Long =
            LocalStorageProxy.get(KEY_TIME_AUTO_LOCK, value)

        private const val KEY_TIME_COPY_AVAIL = "key_time_copy_avail"
        fun saveTimeCopyAvail(value: Long) {
            LocalStorageProxy.put(KEY_TIME_COPY_AVAIL, value)
        }

        /**
         * The default is 90 × 1000 = 90000, which is ninety seconds when read as milliseconds.
         */
        fun getTimeCopyAvail(value: Long = 90 * 1000L): Long =
            LocalStorageProxy.get(KEY_TIME_COPY_AVAIL, value)

        private const val KEY_PRIVATE_MODE = "key_private_mode"
        fun savePrivateMode(value: Boolean) {
            LocalStorageProxy.put(KEY_PRIVATE_MODE, value)
        }
        fun getPrivateMode(value: Boolean = false): Boolean =
                LocalStorageProxy.get(KEY_PRIVATE_MODE, value)

        private const val KEY_SEARCH_RECORD = "key_search_record"

        fun saveSearchRecord(value: String) {
            LocalStorageProxy.put(KEY_SEARCH_RECORD, value)
        }
        fun getSearchRecord(default: String): String = LocalStorageProxy.get(KEY_SEARCH_RECORD, default) ?: default

        fun saveVipStatus(address:String, bean: SellableTableBean?) {
            if (bean == null) {
                clearVipStatus(address)
                return
            }
            val json = JsonParseProxy.toJsonString(bean)
            // The address is the raw key with no prefix, so it shares one namespace with the fixed
            // keys above.
            LocalStorageProxy.put(address, json)
        }

        fun getVipStatus(address: String): SellableTableBean? {
            // A missing entry reads as empty and maps to null without any parsing.
            val valueName = LocalStorageProxy.get(address, "") ?: ""
            if (TextUtils.isEmpty(valueName)) {
                return null
            } else {
                var beanfromJson: SellableTableBean? = null
                // Parse failures are swallowed, so corrupt JSON also yields null rather than an
                // exception.
                try {
                    beanfromJson = JsonParseProxy.toObject(valueName, SellableTableBean::class.java)
                } catch (e: Exception) {
                }
                return beanfromJson
            }
        }

        /**
         * Also called by saveVipStatus for a null bean, and by Login when it clears the session.
         */
        fun clearVipStatus(address:String){
            LocalStorageProxy.delete(address)
        }
    }
}
