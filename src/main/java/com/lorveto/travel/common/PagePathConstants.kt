/*
 * Route-style strings naming each screen. Fragment paths sit under /main and activity paths under
 * /travel. An optional middle segment groups related screens, such as /travel/person, /travel/msg,
 * /travel/edit and /travel/search. All thirty values are distinct, so no two names resolve to the
 * same path.
 */
package com.lorveto.travel.common

/**
 * The constants live in an interface's companion object, so there is nothing to instantiate, and
 * members are read as PagePathConstants.NAME.
 */
interface PagePathConstants {

    /**
     * Each entry is a const val, so it is inlined at compile time and may appear in annotation
     * arguments. Editing a value therefore means recompiling every place that uses it. Every entry
     * starts with a slash and has at least two segments. TRAVEL_MAIN_ACTIVITY is /travel/main, not
     * under /main like the four fragments. Likewise TRAVEL_MSG_FRAGMENT is /main/msg while the
     * chat and interaction screens use /travel/msg. Similar words therefore do not mean the same
     * group.
     */
    companion object {

        //--------------------------------首页Fragment------------------------------------//

        const val TRAVEL_HOME_FRAGMENT = "/main/home"

        //--------------------------------消息Fragment------------------------------------//

        const val TRAVEL_MSG_FRAGMENT = "/main/msg"

        //--------------------------------同游Fragment------------------------------------//

        const val TRAVEL_TOGETHER_FRAGMENT = "/main/together"

        //--------------------------------个人Fragment------------------------------------//

        const val TRAVEL_PERSON_FRAGMENT = "/main/person"

        // --------------------------------MainActivity-----------------------------------------//

        const val TRAVEL_MAIN_ACTIVITY = "/travel/main"

        // --------------------------------SplashActivity-----------------------------------------//

        const val TRAVEL_SPLASH_ACTIVITY = "/travel/splash"

        // --------------------------------引导页-----------------------------------------//

        const val TRAVEL_GUIDE_ACTIVITY = "/travel/guide"

        //--------------------------------登录------------------------------------//

        const val TRAVEL_LOGIN_ACTIVITY = "/travel/login"

        //--------------------------------国内选择城市------------------------------------//

        const val TRAVEL_DOMESTIC_CITY_ACTIVITY = "/travel/domestic/city"

        //--------------------------------国外选择城市------------------------------------//

        const val TRAVEL_GLOBAL_CITY_ACTIVITY = "/travel/global/city"

        //--------------------------------编辑信息------------------------------------//

        const val TRAVEL_EDIT_INFO_ACTIVITY = "/travel/edit/info"

        //--------------------------------选择职业------------------------------------//

        const val TRAVEL_SELECT_JOB_ACTIVITY = "/travel/select/job"

        //--------------------------------单张图像------------------------------------//

        const val TRAVEL_SINGLE_IMG_ACTIVITY = "/travel/single/img"

        //--------------------------------多张图像------------------------------------//

        const val TRAVEL_MULTIPLE_IMG_ACTIVITY = "/travel/multiple/img"

        //--------------------------------聊天Acitivty------------------------------------//

        const val TRAVEL_MSG_CHAT_ACTIVITY = "/travel/msg/chat"

        // --------------------------------互动Activity-----------------------------------------//

        const val TRAVEL_MSG_INTERACTION_ACTIVITY = "/travel/msg/interaction"

        //--------------------------------好友列表------------------------------------//

        const val TRAVEL_PERSON_FRIENDS_ACTIVITY = "/travel/person/friends"

        //--------------------------------我的粉丝------------------------------------//

        const val TRAVEL_PERSON_FANS_ACTIVITY = "/travel/person/fans"

        //--------------------------------关注列表------------------------------------//

        const val TRAVEL_PERSON_FOLLOW_ACTIVITY = "/travel/person/follow"

        //--------------------------------关于我们------------------------------------//
        const val TRAVEL_ABOUT_US_ACTIVITY = "/travel/about/us"
        //--------------------------------反馈------------------------------------//
        const val TRAVEL_FEEDBACK_ACTIVITY = "/travel/feedback"
        //--------------------------------用户条约------------------------------------//
        const val TRAVEL_PROTOCOL_ACTIVITY = "/travel/protocol"
        //--------------------------------模拟联系人Activity------------------------------------//
        const val TRAVEL_OPEN_CONTACT_ACTIVITY = "/travel/open/contact"
        //--------------------------------搜索Activity------------------------------------//
        const val TRAVEL_SEARCH_USER_ACTIVITY = "/travel/search/user"
        //--------------------------------搜索城市Activity------------------------------------//
        const val TRAVEL_SEARCH_CITY_ACTIVITY = "/travel/search/city"
        //--------------------------------修改Activity------------------------------------//
        const val TRAVEL_EDIT_ALTER_ACTIVITY = "/travel/edit/alter"
        //--------------------------------添加好友Activity------------------------------------//
        const val TRAVEL_FRIEND_ADD_ACTIVITY = "/travel/friend/add"
        //--------------------------------新编辑信息页面------------------------------------//
        const val TRAVEL_USER_INFO_ACTIVITY = "/travel/user/info"
        // --------------------------------写信息页面------------------------------------//
        const val TRAVEL_WRITE_INFO_ACTIVITY = "/travel/write/info"
        // --------------------------------新筛选页面------------------------------------//
        const val TRAVEL_TOGETHER_FILTER_ACTIVITY = "/travel/together/filter"
    }
}
