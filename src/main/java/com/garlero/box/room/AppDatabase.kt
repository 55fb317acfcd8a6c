/*
 * Provides one shared Room database over the files table, built on first use and upgraded from
 * version 1 to 2 by adding the last_open_time column. Callers go through getInstance, then
 * getFileDao, which keeps the first generated DAO unless setFileDao swaps it in; passing null
 * makes the next getFileDao call fetch a fresh one.
 */
package com.garlero.box.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garlero.box.room.file.File
import com.garlero.box.room.file.FileDao

@Database(
    entities = [File::class],
    version = 2,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun fileDao(): FileDao

    private var cachedFileDao: FileDao? = null

    fun setFileDao(fileDao: FileDao?) {
        cachedFileDao = fileDao
    }

    fun getFileDao(): FileDao {
        return cachedFileDao ?: fileDao().also {
            cachedFileDao = it
        }
    }

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Old rows take the default 0, which keeps the NOT NULL rule satisfied for data
                // written before this column existed.
                database.execSQL("alter table files add column last_open_time TEXT not null default 0 ")
            }
        }

        /**
         * Synchronized, so concurrent first calls build only one instance.
         */
        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            if (instance == null)
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "user.db"
                ).addMigrations(MIGRATION_1_2)
                    .allowMainThreadQueries()
                    .build()
            return instance as AppDatabase
        }
    }
}
