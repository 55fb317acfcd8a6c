/*
 * Runs the app's startup work on an IO coroutine: it refreshes VIP status, then sends any missing
 * invitation code and public key to the chain as one batch. After that it compares the app version
 * with the latest published version. If no upgrade prompt is shown, it looks for an inheritance
 * agreement addressed to the user that has no response yet and passes it to the view. Chain
 * queries run off the main thread, and each view callback switches to Dispatchers.Main through the
 * nullable mView.
 */
package com.garlero.box.module.main.ui.mvp

import com.jalnovo.base.base.mvp.BasePresenter
import com.jalnovo.base.kts.toMap
import com.garlero.box.common.model.queryCurrentVip
import com.garlero.box.common.model.firstStartIsInit
import com.garlero.box.common.storage.Config
import com.garlero.box.common.storage.Login
import com.garlero.box.funcation.dbchain.table.Inherit
import com.garlero.box.funcation.dbchain.table.InheritBean
import com.garlero.box.funcation.dbchain.table.InheritResponse
import com.garlero.box.funcation.dbchain.table.InheritResponseBean
import com.garlero.box.funcation.dbchain.table.InvitationCodeTable
import com.garlero.box.funcation.dbchain.table.PublicKey
import com.garlero.box.funcation.dbchain.table.Version
import com.garlero.dbchain.DbChainKey
import com.garlero.dbchain.createInsertMessage
import com.garlero.dbchain.handleBatchMessage
import com.garlero.dbchain.newMessageList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainPresenter : BasePresenter<MainContract.View, MainModel>(),
    MainContract.Presenter {
    override fun createModel() = MainModel()

    //版本更新，邀请绑定，迁移检查更新
    override fun init() {
        globalLaunch(Dispatchers.IO) {

            // The non-null assertion throws if no key is stored, so init expects a logged-in user.
            val dbChainKey = Login.getDbchainKey()!!
            queryCurrentVip()
            // Both inserts are gathered here and sent together by handleBatchMessage, even when
            // the list ends up empty.
            val msgList = newMessageList()
            if (!isBindedExist(dbChainKey)) {
                // 生成邀请码
                var unique = false
                var invitationCode = ""
                var count = 0
                val limit = 10
                // Tries at most 10 generated codes; if every one already exists, the last one is
                // still inserted.
                do {
                    invitationCode = mModel.generateCode(dbChainKey.address)
                    val query = InvitationCodeTable.query(code = invitationCode)
                    unique = query == null
                    count++
                } while (!unique && count < limit)
                msgList.add(
                    createInsertMessage(
                        tableName = InvitationCodeTable.tableName,
                        data = InvitationCodeTable(dbChainKey.address, invitationCode).toMap(),
                    )
                )
                // The code is saved locally before the batch is sent.
                Config.saveInviteCode(invitationCode)
            }
            if (!isBindedKey(dbChainKey)) {
                //公钥未绑定，插入公钥
                msgList.add(
                    createInsertMessage(
                        tableName = PublicKey.tableName,
                        data = PublicKey(dbChainKey.publicKey33, dbChainKey.address).toMap()
                    )
                )
            }
            handleBatchMessage(msgList)

            // Set once the batch has been handled, whatever the version check later finds.
            firstStartIsInit = true

            // checkVersion only goes on to checkInherit when no upgrade prompt is shown.
            checkVersion()
        }
    }

    override suspend fun checkInherit() {
        val dbChainKey = Login.getDbchainKey()!!
        val inheritList = Inherit.query(
            receive_address = dbChainKey.address
        ) ?: return
        var size = inheritList.size

        if (size < 1) {
            return
        }
        //获取没有响应的继承协议 显示给用户做决策
        var inherit: InheritBean? = null
        var response: InheritResponseBean? = null
        // Walks the list from the end toward the start and stops at the first agreement with no
        // response; with 3 entries it checks indexes 2, 1, then 0, and if all have responses
        // nothing is shown.
        do {
            size--
            inherit = inheritList[size]
            response = InheritResponse.query(inherit_id = inherit.id)
        } while (response != null && size > 0)

        if (response == null && inherit != null) {//继承协议没有回应，这时可以显示
            withContext(Dispatchers.Main) {
                mView?.showInheritDialog(inherit)
            }
        }
    }

    private suspend fun checkVersion() {

        val versionBean = Version.queryLast()

        if (versionBean != null) {
            // The local version is this fixed string, which maps to 10003.
            val versionCodeLocal = getVersionCodeByVersionName("v1.0.3")
            val versionCodeLast = getVersionCodeByVersionName(versionBean.current_version)

            if (versionCodeLocal < versionCodeLast) {
                val versionCodeLastUsable =
                    getVersionCodeByVersionName(versionBean.least_usable_version)
                // Below the least usable version the upgrade is mandatory; otherwise it is
                // optional, and both cases skip the inheritance check.
                if (versionCodeLocal < versionCodeLastUsable) {
                    withContext(Dispatchers.Main) {
                        mView?.mandatoryUpgrade(versionBean.current_version)//强制更新
                    }
                    return
                } else {
                    withContext(Dispatchers.Main) {
                        mView?.upgrade(versionBean.current_version)//更新
                    }
                    return
                }
            }
        }
        checkInherit()
    }

    /**
     * Maps "vX.Y.Z" to X*10000 + Y*100 + Z, for example "v2.10.5" gives 21005; fewer than three
     * parts or a non-numeric part leaves 0.
     */
    private fun getVersionCodeByVersionName(versionName: String): Int {

        var versionCode = 0
        val cleanVersion = versionName.removePrefix("v")
        val list = cleanVersion.split(".")
        if (list.size > 2) {
            try {
                val bigNumber = list[0].toInt()
                val middleNumber = list[1].toInt()
                val smallNumber = list[2].toInt()
                versionCode = 10000 * bigNumber + 100 * middleNumber + 1 * smallNumber
            } catch (e: Exception) {
            }
        }
        return versionCode
    }


    //返回true表示已存在邀请码，不需要再绑定
    private suspend fun isBindedExist(dbChainKey: DbChainKey): Boolean {
        // A code found by the model is cached in Config, and no new code is generated.
        val locCode = mModel.getCode(dbChainKey) ?: return false
        Config.saveInviteCode(locCode)
        return true
    }

    //true表示公钥已绑定
    private suspend fun isBindedKey(dbChainKey: DbChainKey): Boolean {
        val publicKeyList = PublicKey.query(
            publickey = dbChainKey.publicKey33,
            address = dbChainKey.address
        )
        // Any row that matches this key and address counts as bound.
        return null != publicKeyList?.lastOrNull()
    }

}
