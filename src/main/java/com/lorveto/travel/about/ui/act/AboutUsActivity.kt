/*
 * Shows the about-us text under a title in the protocol layout. onCreate inflates the layout and
 * then runs initView. initView sets the title, makes the left back icon finish the screen, and
 * asks the presenter from createPresenter for the text. The presenter answers through showContent,
 * which fills the content view, or through onError, which shows a short toast.
 */
package com.lorveto.travel.about.ui.act

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.person.contract.OtherContract
import com.lorveto.travel.person.presenter.OtherPresenter
import com.lorveto.travel.utils.ToastUtil

import kotlinx.android.synthetic.main.act_protocol.*
import kotlinx.android.synthetic.main.act_title_bar.*

@Route(path = "/travel/about/us")
class AboutUsActivity : MVPBaseKtActivity<OtherContract.OtherView, OtherContract.OtherPresenter>(), OtherContract.OtherView {
    override fun createPresenter(): OtherContract.OtherPresenter {
        return OtherPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_protocol)
        initView()
    }

    private fun initView() {
        tvTitleCenterTxt.text = "关于我们"
        setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener {
            finish()
        })
        // The content view stays empty until the presenter calls back.
        mPresenter.getAboutUs()
    }

    override fun showContent(content: String) {
        tvProtocolContent.setText(content)
    }

    override fun onError(error: String) {
        ToastUtil.showShort(this, error)
    }

}
