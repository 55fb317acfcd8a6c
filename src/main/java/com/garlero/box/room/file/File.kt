/*
 * Maps one row of the files table: an id of 0 lets Room generate the key on insert, and every
 * other column defaults to empty text.
 */
package com.garlero.box.room.file

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "files")
data class File(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    @ColumnInfo(name = "name") var name: String = "",
    @ColumnInfo(name = "path") var path: String = "",
    @ColumnInfo(name = "cid") var cid: String = "",
    @ColumnInfo(name = "last_open_time") var lastOpenTime: String = "",
    @ColumnInfo(name = "result") val result: String = ""
)
