/*
 * Returns a named subdirectory of the external cache, or of the internal cache when there is no
 * external one, and creates it first.
 */
package com.lorveto.travel.utils

import android.content.Context
import java.io.File

class FileUtil {
    companion object {
        //缓存目录下的子目录，不存在时创建
        fun getDiskCacheFile(context: Context, name: String): File {
            val dir = File(context.externalCacheDir ?: context.cacheDir, name)
            dir.mkdirs()
            return dir
        }
    }
}
