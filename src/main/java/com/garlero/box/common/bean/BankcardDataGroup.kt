package com.garlero.box.common.bean

/**
 * 银行卡组数据
 */
class BankcardDataGroup(
    mName: String,
    mPrompt: String,
    mChildSize: Int = 0,
    mLabel: Tag
) : BaseDataGroup(mName,mPrompt,mChildSize,mLabel)
