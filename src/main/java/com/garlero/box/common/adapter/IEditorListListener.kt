/*
 * Contract for editable lists: switch editing on or off, select all or none, read the selected
 * items and replace the data.
 */
package com.garlero.box.common.adapter

interface IEditorListListener<T> {
    fun changeAllSelectedState(isSelected: Boolean)
    fun changeEditorState(editorState:Boolean)
    fun getSelectedList(): List<T>
    fun updateNewData(newDataList: List<T>)
}
