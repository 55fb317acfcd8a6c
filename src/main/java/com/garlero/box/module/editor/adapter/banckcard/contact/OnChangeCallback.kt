/*
 * Receives delete requests from contact rows, given their adapter position.
 */
package com.garlero.box.module.editor.adapter.banckcard.contact

interface OnChangeCallback{
    fun onDelete(position:Int)
}
