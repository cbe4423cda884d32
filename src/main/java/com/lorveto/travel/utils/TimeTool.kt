/*
 * Turns a timestamp into a label by comparing its calendar day with today and with yesterday in
 * the device's default time zone.
 */
package com.lorveto.travel.utils

import java.util.Calendar

class TimeTool {
    companion object {
        //time 为秒：今天 HH:mm，昨天，今年 MM-dd，其他 yyyy-MM-dd
        fun getTimeStr(time: Long): String {
            // Times of zero or less give an empty label.
            if (time <= 0) return ""
            val millis = time * 1000
            val day = Calendar.getInstance()
            day.timeInMillis = millis
            val now = Calendar.getInstance()
            val year = now.get(Calendar.YEAR)
            if (sameDay(day, now)) return TimeUtil.formatTime(millis, "HH:mm")
            // The current year was read before this shift, so a message from an earlier year that
            // is not from yesterday shows the full year.
            now.add(Calendar.DAY_OF_YEAR, -1)
            if (sameDay(day, now)) return "昨天"
            return TimeUtil.formatTime(millis, if (day.get(Calendar.YEAR) == year) "MM-dd" else "yyyy-MM-dd")
        }

        private fun sameDay(a: Calendar, b: Calendar) =
                a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
