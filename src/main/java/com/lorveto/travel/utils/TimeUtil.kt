/*
 * Date formatting with SimpleDateFormat in the China locale; each call builds a new formatter.
 */
package com.lorveto.travel.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeUtil {
    companion object {
        fun getCurrentTime(pattern: String): String = formatTime(System.currentTimeMillis(), pattern)

        fun formatTime(millis: Long, pattern: String): String =
                SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

        //按 from 格式解析 text，再按 to 格式输出；解析失败时原样返回
        fun convertTime(text: String, from: String, to: String): String {
            return try {
                // Only ParseException is caught: text that does not fit the from pattern, such as
                // letters where digits are expected, is returned as it was.
                SimpleDateFormat(to, Locale.CHINA).format(SimpleDateFormat(from, Locale.CHINA).parse(text))
            } catch (e: ParseException) {
                text
            }
        }
    }
}
