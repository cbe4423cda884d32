/*
 * Turns JSON strings into the app's bean types, one method per type, all through one shared Gson
 * built by GsonObjectDeserializer. A caller passes a raw response body and reads fields from the
 * returned bean; IMUtil, for one, reads code and data from getString's result. Each method is a
 * bare fromJson call with no checks of its own, so malformed JSON surfaces as a Gson exception in
 * the caller.
 */
package com.lorveto.travel.utils

import com.google.gson.Gson
import com.lorveto.travel.base.bean.BaseBean
import com.lorveto.travel.base.bean.StringBean
import com.lorveto.travel.login.bean.AvatarBean
import com.lorveto.travel.login.bean.CityDataBean
import com.lorveto.travel.login.bean.LoginBean
import com.lorveto.travel.message.bean.MsgUserBean
import com.lorveto.travel.person.bean.FriendBean
import com.lorveto.travel.person.bean.JobBean
import com.lorveto.travel.person.bean.OtherBean
import com.lorveto.travel.person.bean.PersonBean
import com.lorveto.travel.person.bean.VersionBean
import com.lorveto.travel.together.bean.FilterTogetherBean
import com.lorveto.travel.together.bean.GlobalBean
import com.lorveto.travel.together.bean.SearchCityBean
import com.lorveto.travel.together.bean.TogetherBean
import com.lorveto.travel.utils.json.GsonObjectDeserializer

class JsonParser {
    companion object {
        /**
         * Created once with the companion and reused by every parser, so whatever settings
         * produceGson applies hold for all bean types here.
         */
        private val gson: Gson = GsonObjectDeserializer.produceGson()

        fun getResult(json: String): BaseBean {
            return gson.fromJson(json, BaseBean::class.java)
        }

        /**
         * IMUtil uses this for the signature response, reading its code and data fields.
         */
        fun getString(json: String): StringBean {
            return gson.fromJson(json, StringBean::class.java)
        }

        fun getAvatar(json: String): AvatarBean {
            return gson.fromJson(json, AvatarBean::class.java)
        }

        fun getLoginInfo(json: String): LoginBean {
            return gson.fromJson(json, LoginBean::class.java)
        }

        fun getCityList(json: String): CityDataBean {
            return gson.fromJson(json, CityDataBean::class.java)
        }

        fun getGlobal(json: String): GlobalBean {
            return gson.fromJson(json, GlobalBean::class.java)
        }

        /**
         * Parses straight into the nested GlobalBean.GlobalContentBean, so the string must hold
         * that inner object alone rather than a full GlobalBean response.
         */
        fun getCities(json: String): GlobalBean.GlobalContentBean {
            return gson.fromJson(json, GlobalBean.GlobalContentBean::class.java)
        }

        fun getPerson(json: String): PersonBean {
            return gson.fromJson(json, PersonBean::class.java)
        }

        /**
         * Likewise targets the nested PersonBean.PersonInfoBean, so it expects only that inner
         * object's JSON, not a whole PersonBean.
         */
        fun getPersonInfo(json: String): PersonBean.PersonInfoBean {
            return gson.fromJson(json, PersonBean.PersonInfoBean::class.java)
        }

        fun getFriend(json: String): FriendBean {
            return gson.fromJson(json, FriendBean::class.java)
        }

        fun getTogether(json: String): TogetherBean {
            return gson.fromJson(json, TogetherBean::class.java)
        }

        fun getFilterTogether(json: String): FilterTogetherBean {
            return gson.fromJson(json, FilterTogetherBean::class.java)
        }

        fun getSearchCity(json: String): SearchCityBean {
            return gson.fromJson(json, SearchCityBean::class.java)
        }

        fun getMsgUser(json: String): MsgUserBean {
            return gson.fromJson(json, MsgUserBean::class.java)
        }

        fun getAllJob(json: String): JobBean {
            return gson.fromJson(json, JobBean::class.java)
        }

        fun getVersion(json: String): VersionBean {
            return gson.fromJson(json, VersionBean::class.java)
        }

        fun getOther(json: String): OtherBean {
            return gson.fromJson(json, OtherBean::class.java)
        }
    }
}
