/*
 * Login record; a null name reaches BaseStructureData as an empty string.
 */
package com.garlero.box.common.bean

/**
 * The default webSiteBeanList captures url, account and password once; later reassignments do not
 * update it.
 */
data class LoginData(
    var name: String? = "",
    var url: String? = "",
    var accountNumber: String? = "",
    var password: String? = "",
    var webSiteBeanList: List<OtherData> = mutableListOf(
        OtherData("网站", url.orEmpty()),
        OtherData("账号", accountNumber.orEmpty()),
        OtherData("密码", password.orEmpty())
    )
) : BaseStructureData(
    nameStructureData = name.orEmpty()
)
