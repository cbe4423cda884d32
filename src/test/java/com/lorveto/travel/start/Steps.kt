package com.lorveto.travel.start

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.view.View
import android.widget.TextView

fun type(a: Activity, id: Int, s: String) = a.findViewById<TextView>(id)!!.setText(s)

/** Which of main's four tab labels are selected. */
fun tabs(main: Activity) = listOf(com.lorveto.travel.R.id.tvMainFirst, com.lorveto.travel.R.id.tvMainSecond,
        com.lorveto.travel.R.id.tvMainThird, com.lorveto.travel.R.id.tvMainFourth).map { main.findViewById<View>(it)!!.isSelected }

/** The media store as a device shows it to this app (targetSdk 28, legacy storage): an insert naming its file is taken. */
class LegacyMediaStore : ContentProvider() {
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri? = ContentUris.withAppendedId(uri, 1)
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}
