/*
 * Holds two mutable static slots, a FileOperactionView and a View, both null until assigned.
 */
package com.garlero.box.common.moduleable

import android.view.View
import com.garlero.box.common.res.view.FileOperactionView

class MainModuleable {

    /**
     * 云盘文件操作界面
     */
    companion object {
        var operationView : FileOperactionView? = null
        var navigazioneView : View? = null
    }
}
