/*
 * Error logging under a single tag. It stays on until init is called with release set to true.
 */
package com.lorveto.travel.utils

import android.util.Log

class LogUtil {
    companion object {
        private const val TAG = "travel"
        private var enabled = true

        //正式版不输出日志
        fun init(release: Boolean) {
            enabled = !release
        }

        fun e(msg: String) {
            if (enabled) Log.e(TAG, msg)
        }
    }
}
