/*
 * Formats tags as "#name" labels for display.
 */
package com.garlero.box.common.ktx

import com.garlero.box.common.bean.Tag

/**
 * 返回“#标签名+tagName”,标签名为空返回null
 * */
fun getLabelContent( tag: Tag?):String?{
    if (tag != null) {
        // A null name throws from !!. A blank name gives null, and " work " gives "#work".
        if (tag.name!!.trim().length>0){
            return "#"+tag.name!!.trim()
        }
    }
    return null
}
/**
 * 返回前俩个 标签，"#标签名+tagName #标签名+tagName"
 * */
fun getLabelListContent( tagList: List<Tag>?):String?{
    // Only the first two tags are used, and the separating space is always added: [] gives " ",
    // and [a] gives "#a ".
    if (tagList != null) {
        val sb=StringBuilder()
        if (tagList.size>0){
          sb.append(getLabelContent(tagList.get(0)) ?: "")
        }
        sb.append(" ")
        if (tagList.size>1){
            sb.append(getLabelContent(tagList.get(1)) ?: "")
        }
        return sb.toString()
    }
    return null
}
