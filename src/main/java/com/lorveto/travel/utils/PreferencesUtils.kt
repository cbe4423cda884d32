/*
 * Reads and writes string and boolean values in a single private preferences file used across the
 * app.
 */
package com.lorveto.travel.utils

import android.content.Context
import android.content.SharedPreferences

class PreferencesUtils {
    companion object {
        private const val NAME = "travel_preferences"

        private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

        /**
         * A missing key returns an empty string.
         */
        fun getString(context: Context, key: String): String = prefs(context).getString(key, "") ?: ""

        fun putString(context: Context, key: String, value: String) {
            // apply writes in the background, so the new value can be read at once but may not be
            // on disk yet.
            prefs(context).edit().putString(key, value).apply()
        }

        fun getBoolean(context: Context, key: String, default: Boolean = false): Boolean = prefs(context).getBoolean(key, default)

        fun putBoolean(context: Context, key: String, value: Boolean) {
            prefs(context).edit().putBoolean(key, value).apply()
        }
    }
}
