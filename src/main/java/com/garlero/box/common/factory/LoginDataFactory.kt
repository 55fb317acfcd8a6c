/*
 * Builds a LoginData, by default with three label/value entries taken from the url, account and
 * password. It then sets tags, files, id, memo and the time strings on the result. Unlike the
 * other factories here, memo and createTimeStr default to an empty string rather than null.
 */
package com.garlero.box.common.factory

import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.LoginData
import com.garlero.box.common.bean.OtherData
import com.garlero.box.common.bean.Tag

class LoginDataFactory {
    companion object {
        /**
         * The default list is built on each call from the values passed for url, accountNumber and
         * password, with null read as empty. For example, create(url = "a") gives the values "a",
         * "" and "". Passing a list of your own replaces these entries.
         */
        fun create(
            name: String? = "",
            url: String? = "",
            accountNumber: String? = "",
            password: String? = "",
            webSiteBeanList: MutableList<OtherData>? = mutableListOf(
                OtherData("网站", url ?: ""),
                OtherData("账号", accountNumber ?: ""),
                OtherData("密码", password ?: "")
            ),
            labelList: MutableList<Tag>? = null,
            fileDataList: MutableList<FileData>? = null,
            id: String = "-1",
            memo: String? = "",
            createTimeStr: String? = "",
            originTimeStr: String? = null,
            receiver: String = ""
        ): LoginData {
            // A null list takes LoginData's own default entries.
            return (webSiteBeanList?.let { LoginData(name, url, accountNumber, password, it) } ?: LoginData(name, url, accountNumber, password)).apply {
                this.labelList = labelList
                this.fileDataList = fileDataList
                this.id = id
                this.memo = memo
                this.createTimeStr = createTimeStr
                this.originTimeStr = originTimeStr
                this.receiver = receiver
            }
        }
    }
}
