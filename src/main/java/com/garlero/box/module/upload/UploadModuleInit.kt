/*
 * Module start-up hook: the early phase points AESFileUtil at the encrypted file directory from
 * Encryption, and both phases return false.
 */
package com.garlero.box.module.upload

import android.app.Application

import com.garlero.box.common.base.IModuleInit
import com.garlero.box.common.storage.Encryption
import com.garlero.library.file.util.AESFileUtil

class UploadModuleInit: IModuleInit {

    override fun onInitAhead(application: Application):Boolean{
        AESFileUtil.init(Encryption.getFileDir(application))
        return false
    }

    override fun onInitLow(application: Application):Boolean{
        return false
    }
}
