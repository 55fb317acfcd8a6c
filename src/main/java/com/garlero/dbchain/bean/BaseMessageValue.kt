/*
 * Sealed base for message payloads, so every subclass must supply an owner and an app_code.
 */
package com.garlero.dbchain.bean

sealed class BaseMessageValue {
    abstract val owner: String
    abstract val app_code: String
}
