/*
 * Build and process checks: the app counts as a release build when it is not flagged debuggable,
 * and as the main process when the current process name equals the package name.
 */
package com.lorveto.travel.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Process

class VersionInfoUtil {
    companion object {
        fun isReleaseVersion(context: Context): Boolean =
                context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0

        //当前进程名等于包名；查不到当前进程时视为主进程
        fun isMainProcess(context: Context): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val pid = Process.myPid()
            // runningAppProcesses may be null; the name is then null, and the check returns true.
            val name = manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
            return name == null || name == context.packageName
        }
    }
}
