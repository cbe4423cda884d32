/*
 * Shows feedback text fetched by the presenter in the protocol layout's content view, with a back
 * button that closes the screen. The request is sent once, from initView during onCreate, and
 * errors appear only as a short toast.
 */
package com.lorveto.travel.person.ui.act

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

@Route(path = "/travel/feedback")
class FeedbackActivity : MVPBaseKtActivity<OtherContract.OtherView, OtherContract.OtherPresenter>(), OtherContract.OtherView {

  override fun createPresenter(): OtherContract.OtherPresenter {
    return OtherPresenter()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.act_protocol)
    initView()
  }

  private fun initView() {
    tvTitleCenterTxt.text = "意见反馈"
    setLeftImage(R.drawable.ic_page_black_back, View.OnClickListener {
      finish()
    })
    // This runs after setContentView, so tvProtocolContent exists by the time showContent is
    // called.
    mPresenter.getFeedback()
  }

  // Each call replaces the whole text.
  override fun showContent(content: String) {
    tvProtocolContent.text = content
  }

  override fun onError(error: String) {
    ToastUtil.showShort(this, error)
  }
}
