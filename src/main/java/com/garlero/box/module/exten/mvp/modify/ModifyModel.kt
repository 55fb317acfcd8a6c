/*
 * Updates an inheritance entry on the chain, on the IO dispatcher. It resolves the row id, loads
 * the stored row and decrypts that row's key with the local private key. It then encrypts the new
 * memo with that key and submits the update. It returns false when a lookup finds nothing.
 */
package com.garlero.box.module.exten.mvp.modify

import android.text.TextUtils
import com.garlero.box.funcation.dbchain.function.InheritTableFunction
import com.garlero.box.funcation.dbchain.function.InheritTableTableFunction
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.table.InheritTable
import com.garlero.box.funcation.dbchain.table.InheritableTable
import com.garlero.dbchain.DBChain
import com.garlero.dbchain.QueriedArray
import com.garlero.dbchain.util.encrypt.AESUtil
import com.garlero.dbchain.util.encrypt.ECCUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ModifyModel : ModifyContract.Model {
    override suspend fun modify(oldData: InheritBean, newData: Inherit): Boolean =
        withContext(Dispatchers.IO) {
            // An empty id skips toLong through short-circuiting, while a non-numeric id makes
            // toLong throw.
            var itemId = oldData.id
            // Without a valid id, look up the latest matching row
            if (TextUtils.isEmpty(itemId) || itemId.toLong() < 1) {
                val queried = QueriedArray(
                    tableName = InheritTable.tableName
                ).findWhere("name", oldData.name, "=")
                    .findWhere("receive_address", oldData.receive_address, "=")
                    .findLast()
                val result =
                    InheritTableFunction.query(queried) ?: return@withContext false
                itemId = result.id
            }
            val oldInheritTable =
                InheritTableTableFunction.query(itemId) ?: return@withContext false

            // from_encrypt_key is decrypted with the local 32-byte private key to recover the key
            // that AESUtil uses for the memo.
            val privateKeyEccDe =
                ECCUtil.decryptData(DBChain.getDbChainKey().privateKey32, oldInheritTable.from_encrypt_key)

            // A null memo stays null. A present memo is replaced in place by its ciphertext, so
            // the caller's newData object changes too.
            newData.memo?.let {
                newData.memo = AESUtil.encrypt(privateKeyEccDe, it)
            }

            val inherit=InheritableTable.transformation(oldInheritTable)

            // The Boolean returned by callUpdate becomes the result of modify.
            InheritTableFunction.callUpdate(
                id=itemId,
                data = newData,
                inheritableTable=inherit
            )
        }
}
