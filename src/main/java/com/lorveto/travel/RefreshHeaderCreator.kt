/*
 * Supplies SmartRefreshLayout's default pull-down header, registered globally in MainApplication.
 * Each call returns a new classic header.
 */
package com.lorveto.travel

import android.content.Context

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

/**
 * Create RefreshHeader
 */
internal object RefreshHeaderCreator : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): ClassicsHeader {
        // As a side effect, this sets the calling layout's primary colors to white and black.
        layout.setPrimaryColorsId(R.color.white, R.color.black)//全局设置主题颜色

        return ClassicsHeader(context)
    }
}
