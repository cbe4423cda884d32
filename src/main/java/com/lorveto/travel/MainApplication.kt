/*
 * Sets up app-wide state when the process starts. onCreate stores the application in the
 * companion's static context and then runs init. init applies debug switches in every process,
 * based on whether VersionInfoUtil reports a release build, and starts InitializeService. Crash
 * reporting, routing, image loading, Tencent IM and analytics are set up only in the main process.
 * The companion's static block registers the default pull-to-refresh header and footer creators.
 */
package com.lorveto.travel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.webkit.WebView

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.lorveto.travel.utils.AnalysisUtil
import com.lorveto.travel.utils.LogUtil
import com.lorveto.travel.utils.VersionInfoUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.TIMGroupReceiveMessageOpt
import com.tencent.imsdk.TIMLogLevel
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig
import com.umeng.commonsdk.UMConfigure

/**
 * Application入口
 */
class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // This is set before init, so the IM push listener and any other reader of
        // MainApplication.context find it assigned; reading it before this line throws.
        context = this
        init()
    }

    private fun init() {
        val context = this@MainApplication
        val releaseBuild = VersionInfoUtil.isReleaseVersion(context)
        // WebView content debugging is enabled exactly when the build is not a release build.
        WebView.setWebContentsDebuggingEnabled(!releaseBuild)
        LogUtil.init(releaseBuild)
        InitializeService.startService(context)
        //These just need be run in main process
        if (VersionInfoUtil.isMainProcess(context)) {
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", !releaseBuild)
            //init aroute
            initARouter()
            //Fresco初始化
            Fresco.initialize(context)
            initTencentIM()
            //友盟初始化
            UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "")
            AnalysisUtil.init(context)
        }
    }

    /**
     * The offline push listener is registered before TIMManager init. It shows a notification with
     * the launcher icon only when the group option is ReceiveAndNotify; other options produce no
     * notification.
     */
    private fun initTencentIM() {
        //设置离线推送监听器
        TIMManager.getInstance().setOfflinePushListener { notification ->
            if (notification.groupReceiveMsgOpt == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                //消息被设置为需要提醒
                notification.doNotify(context, R.mipmap.ic_launcher)
            }
        }
        // Turns on the SDK's own crash reporting and console printing but limits logging to ERROR
        // level.
        val config = TIMSdkConfig(1400098586)
                .enableCrashReport(true)
                .enableLogPrint(true)    // 是否将日志打印到控制台
                .setLogLevel(TIMLogLevel.ERROR)     //日志等级为Error
        // The init result is only logged; setup continues whatever it returns.
        val result = TIMManager.getInstance().init(context, config)
        LogUtil.e("IM SDK初始化完成,结果=$result")
    }

    /**
     * 初始化ARouter
     */
    private fun initARouter() {
        VersionInfoUtil.isReleaseVersion(this)
        ARouter.init(this)
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        /**
         * This runs in the class's static initializer, before onCreate, so every
         * SmartRefreshLayout built afterwards picks up these defaults.
         */
        init {
            //设置全局的Header构建器，下次刷新界面时就可以直接进行加载
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator)
            SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator)
        }
    }
}
