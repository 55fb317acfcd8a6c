package com.garlero.library.file.util

import java.io.File

object FileUtil {
    /** Deletes the directory and everything in it. */
    fun deleteDir(dir: File): Boolean = dir.deleteRecursively()
}
