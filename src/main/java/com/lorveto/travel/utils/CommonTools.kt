/*
 * Converts dp to pixels and rounds to the nearest whole number: 3 dp at density 1.5 gives 4.5 +
 * 0.5 = 5.
 */
package com.lorveto.travel.utils

import android.content.Context
import com.lorveto.travel.MainApplication

class CommonTools {
    companion object {
        fun dp2px(context: Context?, dp: Float): Int {
            // A null context falls back to the application context.
            val density = (context ?: MainApplication.context).resources.displayMetrics.density
            return (dp * density + 0.5f).toInt()
        }
    }
}
