/*
 * Checks that a blockchain entry has a name and mnemonic words before passing it to
 * StructurePresenter.save, and shows a toast naming the first missing field otherwise. It supplies
 * a BlockchainModel as its model.
 */
package com.garlero.box.module.editor.mvp

import android.text.TextUtils
import com.jalnovo.base.base.BaseApplication
import com.garlero.box.common.R
import com.garlero.box.common.bean.BlockchainData
import com.garlero.box.module.editor.mvp.structure.StructureContract
import com.garlero.box.module.editor.mvp.structure.StructurePresenter
import com.module.network.util.toast

class BlockchainPresenter : StructurePresenter<BlockchainData>() {


    override fun createModel(): StructureContract.Model<BlockchainData> {
        return BlockchainModel()
    }

    override fun save(
        tableName: String,
        oldData: BlockchainData?,
        newData: BlockchainData
    ) {

        val pleaseInputFormat =
            BaseApplication.context.getString(R.string.common_please_input_s)
        // The name is checked first, so an entry missing both fields shows only the group-name
        // message. The second message fills the common_please_input_s format with the blockchain
        // label.
        val checkError = when {
            TextUtils.isEmpty(newData.name) -> BaseApplication.context
                .getString(R.string.common_input_group_name)
            TextUtils.isEmpty(newData.mnemonicWords) ->
                String.format(pleaseInputFormat, BaseApplication.context.getString(R.string.common_label_blockchain))
            else -> null
        }

        if (checkError == null) {
            super.save(tableName, oldData, newData)
        } else {
            // When a check fails nothing is saved, and the message is shown instead.
            toast(checkError)
        }
    }
}
