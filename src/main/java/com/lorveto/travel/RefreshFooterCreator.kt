/*
 * Supplies SmartRefreshLayout's default load-more footer, registered globally in MainApplication.
 * Each call returns a new classic footer with its drawable size set to 20.
 */
package com.lorveto.travel

import android.content.Context

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/**
 * Description：创建一个默认的上拉加载刷新辅助类
 *
 */
internal object RefreshFooterCreator : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): ClassicsFooter {
        //指定为经典Footer
        return ClassicsFooter(context).setDrawableSize(20f)
    }
}
