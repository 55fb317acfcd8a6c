/*
 * Callback that receives the chosen Tag list when labeling completes.
 */
package com.garlero.box.common.fragment

import com.garlero.box.common.bean.Tag

interface OnLabelSelectedCallback {
    fun onComplete(data: List<Tag>)
}
