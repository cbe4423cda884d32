/*
 * Small blocking file helpers that work on plain path strings.
 */
package com.lorveto.travel.utils

import java.io.File
import java.io.IOException

class FileUtils {
    companion object {
        fun saveStrToFile(content: String, path: String): Boolean {
            return try {
                File(path).writeText(content)
                true
            } catch (e: IOException) {
                false
            }
        }

        fun isFileExist(path: String): Boolean = File(path).exists()

        /**
         * Reads the whole file into memory and throws if it is missing, so check isFileExist
         * first.
         */
        fun readFileContent(path: String): String = File(path).readText()

        fun deleteFile(path: String): Boolean = File(path).delete()
    }
}
