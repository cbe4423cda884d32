/*
 * Interaction messages screen with a back button, a vertical list and a pull-to-refresh layout.
 * The list adapter starts with an empty list, and nothing here adds items. The refresh and
 * load-more handlers fetch nothing; each only ends its indicator after a 2000 ms delay. The
 * activity is its own click listener and closes only for the title's left button.
 */
package com.lorveto.travel.message.ui.act

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorveto.travel.R
import com.lorveto.travel.base.TitleBarActivity
import com.lorveto.travel.message.ui.adapter.InteractionAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * @类简介: 互动消息
 */
@Route(path = "/travel/msg/interaction")
class InteractionActivity : TitleBarActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_interaction)
        initView()
    }

    private fun initView() {
        val mTVCenter = findViewById<TextView>(R.id.tvTitleCenterTxt)
        mTVCenter.text = "互动消息"
        // Passing this routes the back button's clicks to onClick.
        setLeftImage(R.drawable.ic_page_black_back, this)
        val mRVInteraction = findViewById<RecyclerView>(R.id.rvInteractionList)
        mRVInteraction.setHasFixedSize(true)
        mRVInteraction.layoutManager = LinearLayoutManager(this)
        mRVInteraction.adapter = InteractionAdapter(ArrayList())
        val mSRLFresh = findViewById<SmartRefreshLayout>(R.id.srlInteractionFresh)
        mSRLFresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The 2000 argument is a delay in milliseconds before the load-more indicator
                // stops.
                mSRLFresh.finishLoadMore(2000)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mSRLFresh.finishRefresh(2000)
            }
        })
    }

    override fun onClick(v: View?) {
        // The clicked view is compared with the left title button by identity, and other views are
        // ignored.
        if(v == findViewById<ImageView>(R.id.ivTitleLeftBtn)) {
            finish()
        }
    }

}
