/*
 * Holds one mnemonic word and a mutable flag marking whether it is correct.
 */
package com.garlero.box.module.login.bean

class MnemonicBean(var word: String? = null, var isCorrect: Boolean = false) {

}
