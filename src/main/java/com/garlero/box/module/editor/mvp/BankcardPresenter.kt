/*
 * Presenter for saving bank cards. It supplies BankcardModel and rejects a save when required
 * fields are empty before handing off to the shared structure presenter.
 */
package com.garlero.box.module.editor.mvp

import android.text.TextUtils
import com.garlero.box.common.bean.BankcardData
import com.garlero.box.module.editor.mvp.structure.StructureContract
import com.garlero.box.module.editor.mvp.structure.StructurePresenter
import com.module.network.util.toast

class BankcardPresenter : StructurePresenter<BankcardData>() {
    override fun createModel(): StructureContract.Model<BankcardData> {
        return BankcardModel()
    }

    override fun save(tableName: String, oldData: BankcardData?, newData: BankcardData) {
        // The name is checked before the card number, so if both are empty only the name prompt is
        // shown.
        val check = when {
            TextUtils.isEmpty(newData.name) -> "请输入银行名称"
            TextUtils.isEmpty(newData.cardNumber) -> "请输入银行卡号"
            else -> null
        }
        // On a failed check the prompt is shown as a toast and the method returns early, so
        // super.save never runs and nothing is stored.
        check?.let {
            toast(it)
            return
        }
        super.save(tableName, oldData, newData)
    }

}
