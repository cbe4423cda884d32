/*
 * Runtime permission helpers: a grant check and two request paths, each of which delivers its
 * result to the activity under the given request code.
 */
package com.lorveto.travel.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

class PermissionUtils {
    companion object {
        fun isGetPermission(context: Context, permission: String): Boolean =
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        //只申请尚未授予的权限
        fun requestPermissions(activity: Activity, code: Int, vararg permissions: String) {
            // Asking for camera and storage while camera is already granted requests storage only;
            // if all are granted, no dialog appears and no result callback arrives.
            val denied = permissions.filter { !isGetPermission(activity, it) }
            if (denied.isNotEmpty()) {
                ActivityCompat.requestPermissions(activity, denied.toTypedArray(), code)
            }
        }

        //被拒绝后再次申请
        fun secondRequest(activity: Activity, code: Int, vararg permissions: String) {
            // Requests every listed permission again, including ones already granted.
            ActivityCompat.requestPermissions(activity, permissions, code)
        }
    }
}
