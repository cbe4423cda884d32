/*
 * Endpoint addresses for the app's HTTP calls. Each is a compile-time string made by appending a
 * path to one base address. Names begin with URL_GET_ or URL_POST_, but nothing here enforces the
 * method the name carries.
 */
package com.lorveto.travel.common

class ConstantsUrls {

    /**
     * BASE_HTTP_URL ends in a slash and no path begins with one, so joining them leaves exactly
     * one separator. Changing the base moves every endpoint at once.
     */
    companion object {

        //--------------------------------常用URL------------------------------------//

        // 节点地址
        const val BASE_HTTP_URL = "http://www.tripmate.example:8080/"

        // 上传文件
        const val URL_POST_UPLOAD_IMAGE = BASE_HTTP_URL + "userPictureInfo/uploadPicture"

        // 获取验证码
        const val URL_GET_CODE = BASE_HTTP_URL + "phone/code"

        // 用户注册/登录
        const val URL_POST_LOGIN = BASE_HTTP_URL + "user/login"

        /**
         * Sits under the auth/ path, apart from the user and picture groups.
         */
        const val URL_POST_IM_USER_SIG = BASE_HTTP_URL + "auth/tenCentIMSign"

        // 查询用信息
        const val URL_POST_USER_INFO = BASE_HTTP_URL + "userInfo/getUserInfoByUserInfoId"

        // 查询用信息
        const val URL_POST_USER_DATA = BASE_HTTP_URL + "userInfo/getUserInfoById"

        /**
         * The JOB name maps to a professionInfoController path.
         */
        const val URL_POST_JOB_LIST = BASE_HTTP_URL + "professionInfoController/getAllProfessionInfo"

        // 保存用户信息
        const val URL_POST_SAVE_USER_INFO = BASE_HTTP_URL + "userInfo/saveBasic"

        /**
         * This is a different path from saveBasic above, and it addresses an existing record by
         * user info id.
         */
        const val URL_POST_UPDATE_USER_INFO = BASE_HTTP_URL + "userInfo/updateUserInfoByUserInfoId"

        /**
         * This and the next two share the userPictureInfo prefix with the upload endpoint. They
         * cover insert, set as head, and delete by id.
         */
        const val URL_POST_ADD_PHOTO = BASE_HTTP_URL + "userPictureInfo/insertUserPictureInfo"

        const val URL_POST_SET_AVATAR = BASE_HTTP_URL + "userPictureInfo/setPictureToHead"

        const val URL_POST_DELETE_PHOTO = BASE_HTTP_URL + "userPictureInfo/delUserPictureInfoById"

        // 获取好友列表
        const val URL_POST_FRIEND_LIST = BASE_HTTP_URL + "userGuestInfo/getUserGuestInfoByUserInfoId"

        // 搜索用户
        const val URL_POST_MULTIPLE_USER_INFO = BASE_HTTP_URL + "userInfo/getUserInfosByuserLogins"

        // 添加关注
        const val URL_POST_ADD_FOLLOW = BASE_HTTP_URL + "userAttentionInfo/addUserAttentionInfo"

        // 关注列表
        const val URL_POST_FOLLOW_LIST = BASE_HTTP_URL + "userAttentionInfo/getUserAttentionInfoByUserInfoId"

        // 粉丝列表
        const val URL_POST_FANS_LIST = BASE_HTTP_URL + "userFansInfo/getUserFansInfoByUserInfoId"

        // 首页列表
        const val URL_POST_HOME_LIST = BASE_HTTP_URL + "trip/indexRecommend"

        // 同去列表
        const val URL_POST_TOGETHER_LIST = BASE_HTTP_URL + "trip/list"

        // 国内 国际 城市查询
        const val URL_POST_CITY_LIST = BASE_HTTP_URL + "locality/getCityOfProvinceOfCountry"

        // 国内 国际 城市景点查询
        const val URL_POST_COUNTRY_CITY_SCENIC = BASE_HTTP_URL + "locality/getAllSpotOfLocation"

        /**
         * A conditional trip list under the same trip/ prefix as the home and together lists.
         */
        const val URL_POST_FILTER_LIST = BASE_HTTP_URL + "trip/listByConditions"

        // 关于我们
        const val URL_GET_ABOUT_US = BASE_HTTP_URL + "IntroController/getAboutUs"

        // 帮助 反馈
        const val URL_GET_FEEDBACK = BASE_HTTP_URL + "IntroController/getFeedback"

        // 查询城市
        const val URL_POST_SEARCH_CITY = BASE_HTTP_URL + "scenicSpot/selectByLikeName"

        // 检查更新
        const val URL_POST_CHECK_UPDATE = BASE_HTTP_URL + "versionRecordController/getVersionRecordByParam"

        // 查询同去里筛选列表
        const val URL_POST_NEW_FILTER = BASE_HTTP_URL + "trip/listByConditions"
    }

}
