/*
 * Signs the user in with a phone number and an SMS code. Tapping get-code checks the phone, asks
 * the presenter for a code and locks the phone field and button. getCodeSuccess starts a 60-second
 * countdown that unlocks them when it ends, and getCodeFailed unlocks them at once. Tapping finish
 * checks phone and code and calls the presenter. The presenter answers with firstLogin, which
 * opens the info page with the phone, or with loginSuccess, which stores the login through
 * UserCenter. Both close this screen.
 */
package com.lorveto.travel.login.ui.act

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtActivity
import com.lorveto.travel.login.bean.LoginBean
import com.lorveto.travel.login.contract.LoginContract
import com.lorveto.travel.login.presenter.ImplLoginPresenter
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.InputUtil
import com.lorveto.travel.utils.ToastUtil
import com.lorveto.travel.utils.VerifyUtils

import kotlinx.android.synthetic.main.act_login.*
import kotlinx.android.synthetic.main.act_title_bar.*

@Route(path = "/travel/login")
class LoginActivity : MVPBaseKtActivity<LoginContract.LoginView, LoginContract.LoginPresenter>(), View.OnClickListener, LoginContract.LoginView {

    // Runs 60 seconds and ticks each second. A tick at 59000 ms shows "59". When it finishes, the
    // button and phone field unlock.
    private val timer = object : CountDownTimer(60 * 1000L, 1000L) {
        override fun onFinish() {
            tvLoginGetCode.text = "重新发送"
            enableGetCode(true)
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            tvLoginGetCode.text = "重新发送  ${millisUntilFinished / 1000}"
        }
    }

    override fun createPresenter(): LoginContract.LoginPresenter = ImplLoginPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_login)
        if (UserCenter.instance.isLogin(this)) {
            finish()
        }
        initView()
    }

    private fun initView() {
        tvTitleCenterTxt.text = "登录"
        // Passes this activity as the listener. onClick handles the close tap in its
        // ivTitleRightBtn branch.
        setRightImage(R.drawable.ic_page_close, this)
        // Both buttons start disabled. InputUtil.statusBind ties each button to the listed input
        // fields.
        tvLoginGetCode.isEnabled = false
        tvLoginEnd.isEnabled = false
        InputUtil.statusBind(tvLoginEnd, etLoginPhone, etLoginCode)
        InputUtil.statusBind(tvLoginGetCode, etLoginPhone)
        tvLoginGetCode.setOnClickListener(this)
        tvLoginEnd.setOnClickListener(this)
        tvLoginProtocol.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Compares the clicked view with each bound view to choose the action.
        when (v) {
            ivTitleRightBtn -> {
                finish()
            }
            tvLoginGetCode -> {
                if (verification(false)) {
                    val phone = etLoginPhone.text.toString().trim()
                    val params: MutableMap<String, String> = mutableMapOf()
                    params.put("phone", phone)
                    mPresenter.obtainCode(params)
                    // Locks the phone field and button right away to prevent repeat requests. The
                    // presenter's reply then calls getCodeSuccess (countdown) or getCodeFailed
                    // (unlock).
                    enableGetCode(false)
                }
            }
            tvLoginEnd -> {
                if (verification(true)) {
                    val phone = etLoginPhone.text.toString().trim()
                    val code = etLoginCode.text.toString().trim()
                    val params: MutableMap<String, String> = mutableMapOf()
                    params.put("phone", phone)
                    params.put("code", code)
                    mPresenter.obtainLogin(params)
                }
            }
            tvLoginProtocol -> {
                ARouter.getInstance().build("/travel/protocol").navigation()
            }
        }
    }

    private fun countdown() {
        timer.start()
    }

    private fun enableGetCode(enable: Boolean) {
        etLoginPhone.isEnabled = enable
        tvLoginGetCode.isEnabled = enable
    }

    // The phone is checked first. The code is checked only when isNeedCode is true, and then it
    // must have at least 4 characters: "123" is rejected, "1234" passes.
    private fun verification(isNeedCode: Boolean): Boolean {
        val phone = etLoginPhone.text.toString().trim()
        val code = etLoginCode.text.toString().trim()
        if (!VerifyUtils.checkPhoneNumber(phone)) {
            ToastUtil.showShort(this, "手机号格式不正确")
            return false
        } else if (isNeedCode && code.length < 4) {
            ToastUtil.showShort(this, "请输入完整的验证码")
            return false
        }
        return true
    }

    override fun getCodeSuccess() {
        ToastUtil.showShort(this, "验证码已发送")
        countdown()
    }

    override fun getCodeFailed() {
        enableGetCode(true)
    }

    // Only the phone goes to the info page. No login info is stored here.
    override fun firstLogin() {
        val phone = etLoginPhone.text.toString().trim()
        ARouter.getInstance().build("/travel/write/info")
                .withString("phone", phone).navigation()
        finish()
    }

    // The phone is read from the field again, which stays locked only while the countdown runs.
    override fun loginSuccess(loginInfo: LoginBean.LoginInfo) {
        val phone = etLoginPhone.text.toString().trim()
        UserCenter.instance.saveLoginInfo(this, phone, loginInfo)
        finish()
    }

    override fun onError(error: String) {
        ToastUtil.showShort(this, error)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its callbacks don't update views after the activity is gone.
        timer.cancel()
    }
}
