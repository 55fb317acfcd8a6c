package com.jalnovo.pay

/**
 * 类的用途: 支付类接口
 */
interface IPay {
    /**
     * Implementations return true only for a successful payment.
     */
    suspend fun pay():Boolean
}
