/*
 * Shows a bottom sheet that offers an album picker and a document picker, then turns the paths
 * they return into FileData objects for the listener. Each button starts its picker with a request
 * code. onActivityResult uses that code to choose where the path list comes from. An empty list
 * goes to the cancel callback, and otherwise one FileData per path goes to the selected callback,
 * after which the sheet closes.
 */
package com.garlero.box.common.fragment

import android.content.Intent
import android.text.format.Formatter
import android.view.View
import com.jalnovo.base.base.BaseFullBottomSheetFragment
import com.garlero.box.common.MyImageEngine
import com.garlero.box.common.R
import com.garlero.box.common.bean.FileData
import com.garlero.box.common.factory.FileDataFactory
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.qmuiteam.qmui.kotlin.onClick
import java.io.File
import kotlinx.android.synthetic.main.commoncode_bottom_fragment_file_select.*
import me.rosuh.filepicker.config.FilePickerManager

/**
 * Built through getInstance, so the listener is fixed when the sheet is made; a sheet that Android
 * re-creates has none.
 */
class FileSelectSheetFragment private constructor(private val callback: OnSelectClickListener?) :
    BaseFullBottomSheetFragment() {
    constructor() : this(null)

    private var REQUEST_SELECT_IMAGE_VIDEO = 0
    private val REQUEST_SELECT_CAMERA = 1
    private val REQUEST_SELECT_DOCUMENT = 2

    override fun getLayoutId(): Int = R.layout.commoncode_bottom_fragment_file_select

    override fun initClick(view: View) {
        super.initClick(view)

        // Tapping the root view closes the sheet without calling the listener.
        rootview.onClick {
            dismiss()
        }

        btn_storage.onClick {
            // The album allows up to three items, videos included, and its result returns under
            // REQUEST_SELECT_IMAGE_VIDEO.
            EasyPhotos.createAlbum(this, false, false, MyImageEngine)
                .setCount(3)
                .setVideo(true)
                .start(REQUEST_SELECT_IMAGE_VIDEO);
        }
        btn_camera.onClick {

        }
        btn_file_import.onClick {
            FilePickerManager.from(this)
                .setTheme(R.style.FilePickerThemeReply)
                .forResult(REQUEST_SELECT_DOCUMENT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no result Intent, this returns before any callback and before dismiss, so the sheet
        // stays open.
        data ?: return
        val dataList: List<String>? = when (requestCode) {
            REQUEST_SELECT_DOCUMENT -> {
                // Document picks are read from FilePickerManager, not from the Intent.
                FilePickerManager.obtainData()
            }
            REQUEST_SELECT_CAMERA -> {

                null
            }
            REQUEST_SELECT_IMAGE_VIDEO -> {
                // EasyPhotos returns Photo objects under this key, and only their paths are kept.
                val photos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                val dataList = mutableListOf<String>()
                photos?.forEach {
                    dataList.add(it.path)
                }
                dataList
            }
            else -> {
                null
            }
        }

        // Null covers the camera code and unknown codes, so those reach the cancel callback just
        // like an empty pick.
        if (dataList.isNullOrEmpty()) {
            callback?.onSelectedCancelCallback()
        } else {
            val resultDataList = mutableListOf<FileData>()
            dataList.forEach {
                val file = File(it)

                FileDataFactory.create(
                    name = file.name,
                    size = Formatter.formatFileSize(activity, file.length()),
                    absolutePath = file.absolutePath
                ).let { data ->
                    resultDataList.add(data)
                }
            }
            callback?.onSelectedCallback(resultDataList)
        }
        // The sheet is dismissed after either callback.
        dismiss()
    }

    companion object {
        fun getInstance(callback: OnSelectClickListener? = null) =
            FileSelectSheetFragment(callback)
    }

    interface OnSelectClickListener {
        fun onSelectedCancelCallback()
        fun onSelectedCallback(dataList: List<FileData>)
    }
}
