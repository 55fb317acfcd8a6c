/*
 * Holds the recipient address string that getRecipient returns.
 */
package com.garlero.box.module.api

data class Recipient(val recipient : String)
