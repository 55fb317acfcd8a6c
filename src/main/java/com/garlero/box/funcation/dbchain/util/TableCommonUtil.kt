/*
 * Resolves the tags or files attached to one record by reading a link table filtered by type name
 * and record id, then looking up each linked row by its id in the tag or file table. Both
 * functions run one lookup per link row in order, skip links whose target lookup returns null, and
 * return a new mutable list.
 */
package com.garlero.box.funcation.dbchain.util

import com.garlero.box.common.bean.FileData
import com.garlero.box.common.bean.Tag
import com.garlero.box.funcation.dbchain.table.FilableTable
import com.garlero.box.funcation.dbchain.table.FileTable
import com.garlero.box.funcation.dbchain.table.TagTable
import com.garlero.box.funcation.dbchain.table.TaggableTable
import com.garlero.box.funcation.dbchain.transformation.DataTransformation
import com.garlero.dbchain.DbChainKey

/**
 * 查询标签列表
 */
suspend fun queryTagList(
    dbChainKey: DbChainKey,
    id: String,
    typeName: String
): MutableList<Tag> {
    // Filled in the order the link rows come back; two link rows with the same tag_id add that tag
    // twice.
    val taglist = mutableListOf<Tag>()
    // May be null; the let below then skips the loop and the empty list is returned.
    val taggableList =
        TaggableTable.queryTaggableListByTypeId(
            dbChainKey,
            typeName,
            id
        )
    taggableList?.let {
        taggableList.forEach { item ->
            val tagId: String = item.tag_id ?: "-1"
            // A missing tag_id is sent as "-1", so every link row still triggers a lookup, and a
            // null result drops that link.
            val tagBean = TagTable.queryById(dbChainKey, tagId)
            tagBean?.let {
                // Only id and name are copied; a null name becomes an empty string.
                taglist.add(
                    Tag(
                        id = tagBean.id,
                        name = tagBean.name
                            ?: ""
                    )
                )
            }
        }
    }
    return taglist
}

/**
 * 查询关联的文件列表
 */
suspend fun queryFileList(
    dbChainKey: DbChainKey,
    id: String,
    typeName: String
): MutableList<FileData> {
    val fileList = mutableListOf<FileData>()
    // Link rows for this record in the file link table; null is handled the same as no rows.
    val fileTableList =
        FilableTable.queryFilableTableListByTypeId(
            dbChainKey,
            typeName,
            id
        )
    fileTableList?.let {
        fileTableList.forEach { filableTable ->
            val fileTableId: String = filableTable.file_id ?: "-1"
            // Same fallback as in queryTagList: a null file_id is looked up as "-1".
            val fileTable =
                FileTable.queryById(
                    dbChainKey,
                    fileTableId
                )
            fileTable?.let {
                // The file row goes through DataTransformation rather than being copied field by
                // field here.
                fileList.add(DataTransformation.transformation(fileTable))
            }
        }
    }
    // Never null; empty when no link resolves.
    return fileList
}
