/*
 * Builds the path of a named file inside the "image" cache directory and creates that directory if
 * needed; a null name appends "null".
 */
package com.lorveto.travel.utils

import com.lorveto.travel.MainApplication
import java.io.File

class FileTool {
    companion object {
        //图片缓存目录中该文件的路径
        fun getCacheFilePath(name: String?): String =
                FileUtil.getDiskCacheFile(MainApplication.context, "image").path + File.separator + name
    }
}
