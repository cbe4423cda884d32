/*
 * Keeps a first-launch flag in preferences through PreferencesUtils, with a setter and a getter
 * sharing one key.
 */
package com.lorveto.travel.utils

import android.content.Context

/**
 * App配置类
 */
class ConfigUtil {
    companion object {
        //设置是否是第一次打开APP
        fun setFirstOpen(context: Context, first: Boolean) {
            PreferencesUtils.putBoolean(context, "flag_first_open_app", first)
        }
        //判断是否是第一次打开APP
        fun isFirstOpen(context: Context): Boolean {
            // Defaults to true when the flag was never set.
            return PreferencesUtils.getBoolean(context, "flag_first_open_app", true)
        }
    }
}
