/*
 * Group header data that hands all four constructor values unchanged to BaseDataGroup; mChildSize
 * defaults to 0.
 */
package com.garlero.box.common.bean

data class BlockchainDataGroup(
    val mName: String,
    val mPrompt: String,
    val mChildSize: Int = 0,
    val mLabel: Tag,
) : BaseDataGroup(mName, mPrompt, mChildSize, mLabel)
