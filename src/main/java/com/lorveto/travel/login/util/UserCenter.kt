/*
 * Keeps the signed-in user's profile and credentials in preferences through PreferencesUtils, one
 * key per field, behind one shared instance. Each getter reads its key and each setter writes it
 * straight away with no cache, so values outlive the process and callers see the latest write.
 * Login state comes from the stored token: saveLoginInfo writes it along with the id, sign key and
 * phone, and clear blanks all eight keys.
 */
package com.lorveto.travel.login.util

import android.content.Context

import com.lorveto.travel.login.bean.LoginBean
import com.lorveto.travel.utils.PreferencesUtils

/**
 * Description：用户信息工具类，供全app调用时使用
 */

class UserCenter private constructor() {
    /**
     * The private constructor leaves this as the only instance; it has no fields, so all state
     * lives in preferences.
     */
    companion object {
        val instance: UserCenter = UserCenter()

        private const val USER_KEY_NAME = "user_key_name"//名字
        private const val USER_KEY_AVATAR = "user_key_avatar"//头像
        private const val USER_KEY_PHONE = "user_key_phone"//手机号
        private const val USER_KEY_TOKEN = "user_key_token"//token
        private const val USER_KEY_ID = "user_key_id"//用户id
        /**
         * saveLoginInfo stores loginInfo.userId under USER_KEY_ID; only setUserId writes this key.
         */
        private const val USER_KEY_USER_ID = "user_key_user_id"
        private const val USER_KEY_SIGN = "user_key_sign"//签名key
        private const val USER_KEY_IM_SIG = "user_key_im_sig"//im签名
    }

    fun getName(context: Context): String {
        return PreferencesUtils.getString(context, USER_KEY_NAME)
    }

    fun setName(context: Context, name: String) {
        PreferencesUtils.putString(context, USER_KEY_NAME, name)
    }

    fun getAvatar(context: Context): String {
        return PreferencesUtils.getString(context, USER_KEY_AVATAR)
    }

    fun setAvatar(context: Context, avatar: String) {
        PreferencesUtils.putString(context, USER_KEY_AVATAR, avatar)
    }

    fun getPhone(context: Context): String {
        return PreferencesUtils.getString(context, USER_KEY_PHONE)
    }

    fun setPhone(context: Context, phone: String) {
        PreferencesUtils.putString(context, USER_KEY_PHONE, phone)
    }

    fun getToken(context: Context): String {
        return PreferencesUtils.getString(context, USER_KEY_TOKEN)
    }

    fun setToken(context: Context, token: String) {
        PreferencesUtils.putString(context, USER_KEY_TOKEN, token)
    }

    fun getId(context: Context): String {
        return PreferencesUtils.getString(context, USER_KEY_ID)
    }

    fun setId(context: Context, id: String) {
        PreferencesUtils.putString(context, USER_KEY_ID, id)
    }

    fun getUserId(context: Context): String {
        return PreferencesUtils.getString(context, USER_KEY_USER_ID)
    }

    fun setUserId(context: Context, userId: String) {
        PreferencesUtils.putString(context, USER_KEY_USER_ID, userId)
    }

    fun getSignKey(context: Context): String {
        return PreferencesUtils.getString(context, USER_KEY_SIGN)
    }

    fun setSignKey(context: Context, signKey: String) {
        PreferencesUtils.putString(context, USER_KEY_SIGN, signKey)
    }

    fun getUserSig(context: Context): String {
        return PreferencesUtils.getString(context, USER_KEY_IM_SIG)
    }

    fun setUserSig(context: Context, userSig: String) {
        PreferencesUtils.putString(context, USER_KEY_IM_SIG, userSig)
    }

    /**
     * A token that is empty or only whitespace counts as logged out, which is the state clear
     * leaves behind.
     */
    fun isLogin(context: Context) = getToken(context).isNotBlank()

    fun hasUserSig(context: Context) = getUserSig(context).isNotBlank()

    /**
     * Writes only four fields; name, avatar, user id and IM signature must be set through their
     * own setters.
     */
    fun saveLoginInfo(context: Context, phone: String, loginInfo: LoginBean.LoginInfo) {
        setId(context, loginInfo.userId)
        setToken(context, loginInfo.token)
        setSignKey(context, loginInfo.signKey)
        setPhone(context, phone)
    }

    /**
     * Overwrites each key with an empty string instead of removing it, so isLogin and hasUserSig
     * both return false afterwards.
     */
    fun clear(context: Context) {
        setToken(context, "")
        setId(context, "")
        setUserId(context, "")
        setSignKey(context, "")
        setPhone(context, "")
        setUserSig(context, "")
        setName(context, "")
        setAvatar(context, "")
    }

}
