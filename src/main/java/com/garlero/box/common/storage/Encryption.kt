/*
 * Returns the encryption_dir folder under the app cache directory, creating it first if it is
 * absent.
 */
package com.garlero.box.common.storage

import android.content.Context

import java.io.File

class Encryption{

    companion object{

        fun getFileDir(context: Context): File {
            val file = File(context.cacheDir, "encryption_dir")
            if(!file.exists()){
                file.mkdirs()
            }
            return file
        }
    }
}
