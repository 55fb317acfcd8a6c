/*
 * Builds a BankcardData with a default for every field, so callers name only what they have. The
 * first eight parameters go to the constructor in order, and the rest are set on the new object
 * inside apply. Unset text defaults to an empty string, unset dates to 0, id to "-1", and the
 * optional values to null.
 */
package com.garlero.box.common.factory

import com.garlero.box.common.bean.BankcardData
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag

class BankcardDataFactory {
    companion object {
        fun create(
            name: String = "",
            cardType: String = "",
            cardNumber: String = "",
            dateEffective: Long = 0,
            dateValidity: Long = 0,
            cardHolder: String = "",
            phoneNumber: String = "",
            password: String = "",
            dateEffectiveStr: String? = null,
            dateValidityStr: String? = null,
            id: String = "-1",
            memo: String? = null,
            labelList: MutableList<Tag>? = null,
            fileDataList: MutableList<FileData>? = null,
            createTimeStr: String? = null,
            originTimeStr: String? = null,
            receiver: String = ""
        ): BankcardData {
            // Arguments pass by position, and six of the eight are Strings, so a reordered
            // BankcardData constructor would still compile but swap fields. Inside apply, each
            // right-hand name resolves to the factory parameter, because parameters shadow the
            // receiver's properties; only the this. prefix targets the object.
            return BankcardData(name, cardType, cardNumber, dateEffective, dateValidity, cardHolder, phoneNumber, password).apply {
                this.memo = memo
                this.id = id
                this.labelList = labelList
                this.fileDataList = fileDataList
                this.createTimeStr = createTimeStr
                this.dateEffectiveStr = dateEffectiveStr
                this.dateValidityStr = dateValidityStr
                this.originTimeStr = originTimeStr
                this.receiver = receiver
            }
        }
    }
}
