/*
 * Group header like FileDataGroup, but mName and mLabel have no defaults.
 */
package com.garlero.box.common.bean

data class LoginDataGroup(
    val mName: String,
    val mPrompt: String,
    val mChildSize: Int = 0,
    val mLabel: Tag
) : BaseDataGroup(mName, mPrompt, mChildSize, mLabel)
