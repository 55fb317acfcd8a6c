package com.garlero.box.common.bean

data class BankcardData(
    var name: String = "",//卡名: 中国银行信用卡
    var cardType: String="",//银行名字: 招商银行
    var cardNumber: String="",//卡号
    var dateEffective: Long=0,//有效日期
    var dateValidity: Long=0,//有效期至
    var cardHolder: String="",//持卡人姓名
    var phoneNumber: String="",//手机号码
    var password: String="",//密码
    var dateEffectiveStr: String?=null,//有效日期
    var dateValidityStr: String?=null//有效期至
) : BaseStructureData(nameStructureData = name)
