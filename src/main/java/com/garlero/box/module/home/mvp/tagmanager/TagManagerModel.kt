/*
 * Deletes tags by gathering their ids and freezing them all in one backend call on the IO
 * dispatcher, returning that call's Boolean result.
 */
package com.garlero.box.module.home.mvp.tagmanager

import com.garlero.box.common.bean.Tag
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.function.TagTableFunction
import com.garlero.box.funcation.dbchain.table.TagTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TagManagerModel : TagManagerContract.Model {

    override suspend fun delete(tagList: List<Tag>): Boolean = withContext(Dispatchers.IO) {
        val idList = mutableListOf<String>()
        // Needs a logged-in key; if it is null, the !! throws before any tag is processed.
        val publicKey = Login.dbchainKey!!
        for (tag in tagList) {
            // A tag with id "-1" has no id yet, so it is looked up by its name
            if (tag.id == "-1") {
                // The resolved id is written back into the caller's own Tag object.
                tag.id = TagTable.queryIdByName(publicKey, tag.name)
            }
            idList.add(tag.id)
        }
        TagTableFunction.callFreezeMult(publicKey, idList)
    }

}
