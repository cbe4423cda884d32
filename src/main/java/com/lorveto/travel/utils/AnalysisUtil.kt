/*
 * Thin wrappers over the Umeng MobclickAgent: init switches page collection to the manual legacy
 * mode, and the other methods pass page start, page end, resume and pause calls straight through.
 */
package com.lorveto.travel.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 友盟统计：页面与会话都由 BaseActivity/BaseFragment 手动上报
 */
class AnalysisUtil {
    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun init(context: Context) {
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)
        }

        fun onPageStart(page: String) = MobclickAgent.onPageStart(page)

        fun onPageEnd(page: String) = MobclickAgent.onPageEnd(page)

        fun onResume(context: Context) = MobclickAgent.onResume(context)

        fun onPause(context: Context) = MobclickAgent.onPause(context)
    }
}
