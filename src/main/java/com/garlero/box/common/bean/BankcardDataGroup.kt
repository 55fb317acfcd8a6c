package com.garlero.box.common.bean

/**
 * 银行卡组数据
 */
class BankcardDataGroup(
    override val mName: String,
    override val mPrompt: String,
    override val mChildSize: Int = 0,
    override val mLabel: Tag
) : BaseDataGroup(mName,mPrompt,mChildSize,mLabel)
