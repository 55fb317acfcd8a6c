/*
 * Declares a file-private tag string named after the card view.
 */
package com.garlero.box.common.res.view

private const val TAG = "VipCardView"
