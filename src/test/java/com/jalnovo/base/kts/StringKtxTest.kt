package com.jalnovo.base.kts

import org.junit.Assert.assertEquals
import org.junit.Test

/** The card number as the card's view screen and the card list show it. */
class StringKtxTest {
    @Test
    fun aBankCardNumberIsGroupedByFour() {
        assertEquals("4929 1111 2222 3333", "4929111122223333".formatBankcarNumber())
    }
}
