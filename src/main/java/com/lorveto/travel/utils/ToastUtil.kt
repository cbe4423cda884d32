/*
 * Shows a short toast with the given text in the given context.
 */
package com.lorveto.travel.utils

import android.content.Context
import android.widget.Toast

class ToastUtil {
    companion object {
        fun showShort(context: Context, msg: String) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
