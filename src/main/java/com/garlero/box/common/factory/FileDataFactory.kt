/*
 * Builds a FileData from a name and a size label. Path, link flag and last-open time go to the
 * constructor as named arguments. The size and remaining metadata are set afterward, and id and
 * cid both default to "-1".
 */
package com.garlero.box.common.factory

import android.text.TextUtils

import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag

class FileDataFactory {
    companion object {
        fun create(
            name: String,
            size: String?,
            isLinkChain: Boolean = false,
            lastOpenTime: Long = 0,
            absolutePath: String? = null,
            id: String = "-1",
            cid: String = "-1",
            memo: String? = null,
            labelList: MutableList<Tag>? = null,
            createTimeStr: String? = null,
            receiver: String = ""
        ): FileData {
            return FileData(
                name,
                isLinkChain = isLinkChain,
                lastOpenTime = lastOpenTime,
                absolutePath = absolutePath
            ).apply {
                // TextUtils.isEmpty is true for both null and "", so both become "未知", while a
                // label such as "3m" is kept as is; this means the ?: fallback below never
                // supplies the empty string.
                if (TextUtils.isEmpty(size)) {
                    this.size = "未知"
                } else {
                    this.size = size?: ""
                }
                this.labelList = labelList
                this.id = id
                this.cid = cid
                this.memo = memo
                this.createTimeStr = createTimeStr
                this.receiver = receiver
            }
        }
    }
}
