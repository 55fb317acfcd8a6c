/*
 * One menu entry: an icon resource, a title, and the action run on tap.
 */
package com.garlero.box.module.main.ui.view

import androidx.annotation.DrawableRes

data class MenuBean(@DrawableRes val iconId: Int, val title: String, val block: () -> Unit)
