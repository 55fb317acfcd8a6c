/*
 * Reads and writes rows of the files table, matched either by the entity's primary key or by cid.
 * The cid-based delete and update affect every row sharing that cid, while the lookup returns only
 * the first match, or null.
 */
package com.garlero.box.room.file

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FileDao {

    /**
     * 插入数据
     * 如果数据已经存在的话，会直接替换掉旧数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(file: File)

    @Delete
    fun deleteByFile(file: File)

    @Update
    fun updateByFile(file: File)

    @Query("delete from files where cid=:cid")
    fun deleteByCid(cid: String)

    @Query("UPDATE files set last_open_time=:time where cid = :cid")
    fun updateLastOpenTimeByFileCid(cid: String, time: String)

    @Query("SELECT * FROM files WHERE cid = :cid LIMIT 1")
    fun queryPathByFile(cid: String): File?
}
