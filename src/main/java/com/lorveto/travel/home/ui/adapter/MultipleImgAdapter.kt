/*
 * Pages through a fixed list of prebuilt views for a large-image viewer. Each page object is the
 * View itself, which is why isViewFromObject compares view with obj and destroyItem casts back to
 * View.
 */
package com.lorveto.travel.home.ui.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * 描述：查看多张较大的图片的viewpager的适配器
 */
class MultipleImgAdapter(var views:List<View>):PagerAdapter(){
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view==obj
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, any:Any) {
        container.removeView(any as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        container.addView(view)
        return view
    }

}
