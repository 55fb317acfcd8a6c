/*
 * Shares one app-wide LiveData counter that changeFileUpload bumps by one to notify observers of
 * attachment file changes.
 */
package com.garlero.box.funcation.dbchain

import androidx.lifecycle.MutableLiveData

class CommonLivaDataable {

    companion object {


        /*
            附件涉及的文件上传变化
         */
        val fileUploadChange : MutableLiveData<Int> = MutableLiveData<Int>()

        fun changeFileUpload(){
            fileUploadChange.postValue(fileUploadChange.value?.plus(1))
        }
    }
}
