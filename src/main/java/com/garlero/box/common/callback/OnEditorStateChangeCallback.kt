/*
 * Declares two no-argument notifications, one for the editing state and one for saving.
 */
package com.garlero.box.common.callback

/**
 *  desc: 编辑状态改变回调
 */
interface OnEditorStateChangeCallback {
    fun editorState()
    fun saveState()
}
