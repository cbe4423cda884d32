/*
 * Logs the current user into the Tencent IM SDK, fetching a login signature from the app server
 * when none is stored. loginIM checks UserCenter for a saved signature; with one it builds the
 * user config and listeners and then logs in, and without one getUserSig posts the user's id with
 * the token, saves the returned signature and calls loginIM again. Login failures with two
 * specific codes go back through getUserSig, so the signature is replaced and login retried.
 * isIMLogin and logoutIM read and end the session through the shared TIMManager.
 */
package com.lorveto.travel.utils

import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.message.presenter.event.RefreshEvent
import com.lorveto.travel.utils.network.BaseObserver
import com.lorveto.travel.utils.network.NetworkUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConnListener
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMRefreshListener
import com.tencent.imsdk.TIMSNSChangeInfo
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMUserStatusListener
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt

/**
 * 腾讯通讯云服务
 */
class IMUtil private constructor() {
    companion object {
        val instance = IMUtil()
    }

    /**
     * 登录腾讯通讯云服务
     */
    fun loginIM() {
        // A stored signature lets login go ahead now; otherwise the signature is fetched first and
        // this method runs again from that request's callback.
        if (UserCenter.instance.hasUserSig(MainApplication.context)) {
            initIMUser()
            loginIM(UserCenter.instance.getId(MainApplication.context), UserCenter.instance.getUserSig(MainApplication.context))
        } else {
            getUserSig()
        }
    }

    /**
     * 初始化腾讯通讯云Config
     */
    private fun initIMUser() {
        // Builds the SDK user config: forced-offline and expired-signature events are only logged,
        // connection events do nothing, and a full refresh is passed to RefreshEvent. Local
        // message storage is then turned off with read receipts on, friendship storage turned on
        // with empty friend listeners, and the config set on TIMManager before the SDK login call
        // that follows.
        val userConfig = TIMUserConfig().setUserStatusListener(object : TIMUserStatusListener {
            override fun onForceOffline() {
                LogUtil.e("被其他终端踢下线")
            }

            override fun onUserSigExpired() {
                LogUtil.e("用户签名过期了")
            }
        }).setConnectionListener(object : TIMConnListener {
            override fun onWifiNeedAuth(name: String?) {

            }

            override fun onConnected() {

            }

            override fun onDisconnected(code: Int, desc: String?) {

            }
        }).setRefreshListener(object : TIMRefreshListener {
            override fun onRefreshConversation(conversations: MutableList<TIMConversation>?) {

            }

            override fun onRefresh() {
                RefreshEvent.getInstance().onRefresh()
            }
        })
        //禁用消息本地存储
        TIMUserConfigMsgExt(userConfig).enableStorage(false).enableReadReceipt(true)
        //启用关系链本地存储
        TIMUserConfigSnsExt(userConfig).enableFriendshipStorage(true).setFriendshipProxyListener(object : TIMFriendshipProxyListener {
            override fun OnAddFriends(users: MutableList<TIMUserProfile>?) {

            }

            override fun OnFriendProfileUpdate(users: MutableList<TIMUserProfile>?) {

            }

            override fun OnDelFriends(identifiers: MutableList<String>?) {

            }

            override fun OnAddFriendReqs(reqs: MutableList<TIMSNSChangeInfo>?) {

            }
        })

        //以上自定义信息保存在config中
        //然后使用按照如下方法进行
        TIMManager.getInstance().userConfig = userConfig
        //监听消息
        TIMManager.getInstance().addMessageListener(object : TIMMessageListener {
            // Each element of each new message is read and its type matched, but no branch acts on
            // it, so incoming messages cause no action here; the listener returns true for every
            // batch.
            override fun onNewMessages(messages: MutableList<TIMMessage>): Boolean {
                for (msg in messages) {
                    (0L until msg.elementCount).forEach { index ->
                        val elem = msg.getElement(index.toInt())
                        //获取当前元素的类型
                        val elemType = elem.type
                        //各类消息暂不处理
                        when (elemType) {
                            TIMElemType.Text, TIMElemType.Image, TIMElemType.Invalid, TIMElemType.Sound,
                            TIMElemType.Location, TIMElemType.File, TIMElemType.Custom, TIMElemType.Face,
                            TIMElemType.GroupTips, TIMElemType.GroupSystem, TIMElemType.SNSTips,
                            TIMElemType.ProfileTips, TIMElemType.Video, TIMElemType.UGC -> {
                            }
                        }
                    }
                }
                return true
            }
        })
    }

    /**
     * @param identifier 用户帐号
     * @param userSig    鉴权串
     */
    private fun loginIM(identifier: String, userSig: String) {
        // Success is only logged; failure codes 7001 and 6208 start a new signature request that
        // stores the result and repeats the whole login, and any other code is only logged.
        TIMManager.getInstance().login(identifier, userSig, object : TIMCallBack {
            override fun onSuccess() {
                LogUtil.e("腾讯通讯云IM SDK登录成功")
            }

            override fun onError(code: Int, desc: String?) {
                LogUtil.e("腾讯通讯云IM SDK登录失败,code=$code,desc=$desc")
                when (code) {
                    7001 -> {
                        getUserSig()
                    }
                    6208 -> {
                        getUserSig()
                    }
                }
            }
        })
    }

    /**
     * 获取IM登录状态
     */
    fun isIMLogin(): Boolean {
        // A null or blank login user from the SDK counts as logged out.
        val timManager = TIMManager.getInstance()
        val loginUser = timManager.loginUser
        return !loginUser.isNullOrBlank()
    }

    /**
     * 退出登录
     */
    fun logoutIM() {
        // Logout runs only when a session exists; the null callback means its outcome is not
        // reported.
        if (isIMLogin()) {
            TIMManager.getInstance().logout(null)
        }
    }

    /**
     * 获取签名
     */
    private fun getUserSig() {
        // The request body carries only the user's id, sent with the stored token to the signature
        // endpoint.
        val order = LinkedHashMap<String, String>()
        order["identifier"] = UserCenter.instance.getId(MainApplication.context)
        NetworkUtil.instance.postString(ConstantsUrls.URL_POST_IM_USER_SIG, UserCenter.instance.getToken(MainApplication.context), order, object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                // A null response body throws here; any code other than "000000" is ignored, so no
                // login is attempted.
                val result = JsonParser.getString(t!!)
                when (result.code) {
                    "000000" -> {
                        // The signature is saved before calling loginIM so the repeated call can
                        // take the stored-signature path instead of requesting again.
                        UserCenter.instance.setUserSig(MainApplication.context, result.data)
                        loginIM()
                    }
                }
            }
        })
    }
}
