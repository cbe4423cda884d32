/*
 * Runs debug-only setup on the IntentService worker thread, so it stays off the main thread. The
 * companion's startService sends an Intent, onHandleIntent passes it to performInit, and
 * performInit turns on Stetho's dumpapp and WebKit inspector only when VersionInfoUtil reports a
 * non-release build.
 */
package com.lorveto.travel

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.facebook.stetho.Stetho
import com.lorveto.travel.utils.VersionInfoUtil

/**
 * 此IntentService用来进行初始化工作
 */
class InitializeService : IntentService("InitializeService") {

    override fun onHandleIntent(intent: Intent?) {
        // A null intent skips setup entirely.
        if (null != intent) {
            performInit()
        }
    }

    /**
     * initiate something
     */
    private fun performInit() {
        // Any Exception from the version check or the Stetho setup is printed and swallowed, so it
        // does not reach the service.
        try {
            val isReleaseVersion = VersionInfoUtil.isReleaseVersion(this)
            if (!isReleaseVersion) {
                Stetho.initialize(Stetho.newInitializerBuilder(this)
                        .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                        .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                        .build())
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    companion object {
        fun startService(context: Context) {
            context.startService(Intent(context, InitializeService::class.java))
        }
    }
}
