/*
 * Reads the stored invitation code for a key's address and can build a six-character code from an
 * address. To build one, the address's hash seeds a SecureRandom, and the number it draws is
 * written in base 54 and padded.
 */
package com.garlero.box.module.main.ui.mvp

import com.garlero.box.funcation.dbchain.table.InvitationCodeTable
import com.garlero.box.funcation.dbchain.table.InvitationCodeTableBean
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.util.coding.hash256

import java.security.SecureRandom
import kotlin.math.abs
import kotlin.math.pow

class MainModel : MainContract.Model {

    override suspend fun getCode(dbChainKey: DbChainKey): String? {
        val address = dbChainKey.address
        // Yields null when the query finds no bean for the address.
        val dbCodeBean: InvitationCodeTableBean? = InvitationCodeTable.queryByAddress(address)
        return dbCodeBean?.code
    }

    /**
     * 根据地址生成邀请码
     *
     * @param address 地址
     * @return 邀请码
     */
    fun generateCode(address: String): String {
        val bytes = address.toByteArray(charset = Charsets.UTF_8).hash256()
        return num2Code(abs(SecureRandom(bytes).nextInt(54.toDouble().pow(6).toInt())))
    }

    private fun num2Code(number: Int): String {
        // The 54 characters match the base used below, and none of them is 'F', so the 'F'
        // separator can't be mistaken for a digit.
        val baseList = "wzAG2dsfbkrEinDKPamBpQ6WtUuHLNceyRVXZ78h3TCJSY5qxjvM14"
        val returnStr = StringBuilder()
        var value = number
        var bit = 0
        // Emits digits least significant first, e.g. 55 gives index 1 and then index 1 again; an
        // input of 0 emits no digits.
        while (value != 0) {
            bit = (value % 54)
            value /= 54
            returnStr.append(baseList[bit]).toString()
        }
        val length = returnStr.toString().length
        // 不足6位时以'F'分隔，再补随机字符至6位
        if (length < 6) {
            returnStr.append('F')
            val random = SecureRandom()
            for (i in 0 until 6 - length - 1) {
                returnStr.append(baseList[random.nextInt(54)]).toString()
            }
        }
        return returnStr.toString()
    }
}
