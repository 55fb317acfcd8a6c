/*
 * Inserts a separator into a string in fixed-size groups, for example every four characters of a
 * bank card number.
 */
package com.jalnovo.base.kts

//银行卡号每4位插入一个空格
fun String.formatBankcarNumber() : String = com.jalnovo.base.kts.format(this, 4, 4, " ")

// 其中m为第一组的位数，n为之后每组的位数，rep为插入的分隔符
private fun format(str: String, m: Int, n: Int, rep: String): String{
    val buffer = StringBuffer(str)
    var index = 0
    // Each insert shifts later positions by one, hence n+1; "12345678" becomes "1234 5678" with no
    // trailing space.
    while (index * n + m < str.length){
        buffer.insert(index * (n + 1) + m,rep)
        index++
    }
    return buffer.toString()
}
