/*
 * Shows the signed-in user's profile page and acts as the PersonView for a PersonPresenter. The
 * profile is requested when the view is created and again each time the fragment is shown,
 * throttled by the time of the last successful response. showUserInfo fills the views, caches the
 * bean for the edit screen and copies the id, name and avatar into UserCenter. Taps on the page
 * navigate through ARouter, start an update check, or log out.
 */
package com.lorveto.travel.person.ui.frag

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.MainApplication
import com.lorveto.travel.R
import com.lorveto.travel.base.mvp.MVPBaseKtFragment
import com.lorveto.travel.common.CommonConstants
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.message.presenter.event.MessageEvent
import com.lorveto.travel.person.bean.PersonBean
import com.lorveto.travel.person.bean.VersionBean
import com.lorveto.travel.person.contract.PersonContract
import com.lorveto.travel.person.presenter.PersonPresenter
import com.lorveto.travel.person.ui.act.UpdateActivity
import com.lorveto.travel.utils.IMUtil
import com.lorveto.travel.utils.ToastUtil
import com.lorveto.travel.utils.json.GsonObjectDeserializer
import kotlinx.android.synthetic.main.frag_person.*

import java.util.Calendar
import java.util.LinkedHashMap

@Route(path = "/main/person")
class PersonFragment : MVPBaseKtFragment<PersonContract.PersonView, PersonContract.PersonPresenter>(),
        View.OnClickListener, PersonContract.PersonView {

    override fun createPresenter(): PersonContract.PersonPresenter {
        return PersonPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater?.inflate(R.layout.frag_person, null) ?: throw NullPointerException()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        refreshLoginStatus()
        refreshUserInfo()
    }

    private fun initView() {
        tvPersonEdit.setOnClickListener(this)
        llPersonFriends.setOnClickListener(this)
        llPersonFollow.setOnClickListener(this)
        llPersonFans.setOnClickListener(this)
        tvPersonFeedback.setOnClickListener(this)
        tvPersonAboutUs.setOnClickListener(this)
        tvPersonCheckUpdate.setOnClickListener(this)
        tvPersonLogout.setOnClickListener(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not rerun onViewCreated, so the login state and the
        // profile are refreshed here when it becomes visible again.
        if (!hidden) {
            refreshLoginStatus()
            refreshUserInfo()
        }
    }

    private fun refreshLoginStatus() {
        if (UserCenter.instance.isLogin(MainApplication.context)) {
            tvPersonLogout.visibility = View.VISIBLE
        } else {
            tvPersonLogout.visibility = View.GONE
        }
    }

    /**
     * This is set only in showUserInfo, so a failed request does not start the throttle window;
     * while it is zero, the first call always makes a request.
     */
    private var lastReqTime = 0L
    private fun refreshUserInfo() {
        val currentTime = Calendar.getInstance().timeInMillis
        // Skips the request within 5000 ms of the last successful response: a response at 10000 ms
        // blocks a refresh at 13000 ms (gap 3000) but allows one at 16000 ms (gap 6000).
        if (currentTime - lastReqTime > 5 * 1000) {
            mPresenter.getUserInfo(LinkedHashMap())
        }
    }

    /**
     * Holds the latest profile from showUserInfo; while it is null, the edit button does nothing.
     */
    private var personInfo: PersonBean.PersonInfoBean? = null
    override fun onClick(v: View?) {
        when (v) {
            tvPersonEdit -> {
                personInfo?.let {
                    // The profile is serialized to JSON and passed as a string extra, so the edit
                    // screen builds its own object from that string.
                    val objStr = GsonObjectDeserializer.produceGson().toJson(personInfo)

                    ARouter.getInstance().build("/travel/edit/info")
                            .withString("extra_obj", objStr)
                            .navigation()
                }
            }
            llPersonFriends -> {
                ARouter.getInstance().build("/travel/person/friends")
                        .withInt("extra_from", CommonConstants.FROM_PERSON)
                        .navigation()
            }
            llPersonFollow -> ARouter.getInstance().build("/travel/person/follow").navigation()
            llPersonFans -> ARouter.getInstance().build("/travel/person/fans").navigation()
            tvPersonFeedback -> {
                ARouter.getInstance().build("/travel/feedback").navigation()
            }
            tvPersonAboutUs -> {
                ARouter.getInstance().build("/travel/about/us").navigation()
            }
            tvPersonCheckUpdate -> {
                // The dialog opened here is closed by showUpdateDialog or onError, whichever the
                // presenter calls back.
                showProgressDialog()
                val param = LinkedHashMap<String, String>()
                param["type"] = 1.toString()
                param["num"] = 5.toString()
                mPresenter.checkUpdate(param)
            }
            tvPersonLogout -> {
                // Logout clears the stored user, signs out of IM, clears message state and
                // broadcasts, then hides the logout button and returns to the main screen on tab
                // 0.
                UserCenter.instance.clear(MainApplication.context)
                //退出登录IM
                IMUtil.instance.logoutIM()
                MessageEvent.getInstance().clear()
                //发送广播
                sendLogoutBroadcast()
                refreshLoginStatus()
                ARouter.getInstance().build("/travel/main").withInt("extra_tab", 0).navigation()
            }
        }
    }

    private fun sendLogoutBroadcast() {
        // LocalBroadcastManager delivers action_logout only to receivers registered with it in
        // this process; activity!! throws if the fragment is detached.
        val lmb = LocalBroadcastManager.getInstance(activity!!)
        val intent = Intent("action_logout")
        lmb.sendBroadcast(intent)
    }

    override fun showUserInfo(personInfo: PersonBean.PersonInfoBean) {
        this.personInfo = personInfo
        // Stamping the time here starts the 5-second window that refreshUserInfo checks.
        lastReqTime = Calendar.getInstance().timeInMillis

        sdvPersonAvatar.setImageURI(personInfo.avatarUrl)
        tvPersonName.text = personInfo.nickName
        tvPersonAge.text = personInfo.age.toString()
        // The age view's selected state comes from sex == 1, so state-based styling can tell the
        // values apart.
        tvPersonAge.isSelected = personInfo.sex == 1
        tvPersonId.text = "ID：${personInfo.id}"
        tvPersonFriendsCount.text = personInfo.friendNum.toString()
        tvPersonFollowCount.text = personInfo.followNum.toString()
        tvPersonFansCount.text = personInfo.fansNum.toString()

        // Every successful load writes the profile id, name and avatar into UserCenter.
        UserCenter.instance.setUserId(MainApplication.context, personInfo.id)
        UserCenter.instance.setName(MainApplication.context, personInfo.nickName)
        UserCenter.instance.setAvatar(MainApplication.context, personInfo.avatarUrl)
    }

    override fun showUpdateDialog(version: VersionBean.VersionInfo) {
        closeProgressDialog()
        UpdateActivity.startActivity(activity!!, version.version, version.url, version.isForce)
    }

    override fun onError(error: String) {
        closeProgressDialog()

        ToastUtil.showShort(MainApplication.context, error)
    }
}
