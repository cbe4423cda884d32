/*
 * Shared constants: request codes, an action string, flag strings, integer FROM_ codes grouped by
 * name, and EXTRA_ string keys.
 */
package com.lorveto.travel.common

class CommonConstants {

    companion object {

        // 权限请求码
        const val REQUEST_PERMISSION_ONE = 1
        /**
         * Activity request codes run from 1 to 6. REQUEST_PERMISSION_ONE is also 1, so code that
         * dispatches on the number alone must keep permission results apart from activity results.
         */
        const val REQUEST_ACT_ONE = 1
        const val REQUEST_ACT_TWO = 2
        const val REQUEST_ACT_THREE = 3
        const val REQUEST_ACT_FOUR = 4
        const val REQUEST_ACT_FIVE = 5
        const val REQUEST_ACT_SIX = 6

        const val BROADCAST_ACTION_LOGOUT = "action_logout"
        const val FLAG_FIRST_OPEN_APP = "flag_first_open_app"
        const val EDIT_INFO_PHOTO_FLAG = "add"

        /**
         * FROM_ values repeat across groups: 0, 1 and 2 each occur twice. A value only means
         * something together with the group its sender used.
         */
        const val FROM_PERSON = 0

        const val FROM_MESSAGE = 1

        const val FROM_START_CITY = 1

        const val FROM_END_CITY = 2

        const val FROM_EDIT_NAME = 0
        /**
         * This group has no value 1, so it goes from 0 straight to 2.
         */
        const val FROM_EDIT_INTRO = 2


        /**
         * Each EXTRA_ key is a distinct string equal to its own name in lower case, for example
         * EXTRA_FILTER_MIN_AGE is extra_filter_min_age.
         */
        const val EXTRA_ID = "extra_id"
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_TAB = "extra_tab"
        const val EXTRA_CONTENT = "extra_content"
        const val EXTRA_CITY = "extra_city"
        const val EXTRA_FROM = "extra_from"
        const val EXTRA_FILTER_SEX = "extra_filter_sex"
        const val EXTRA_FILTER_MIN_AGE = "extra_filter_min_age"
        const val EXTRA_FILTER_MAX_AGE = "extra_filter_max_age"
        const val EXTRA_FILTER_START_DATE = "extra_filter_start_date"
        const val EXTRA_FILTER_START_CITY = "extra_filter_start_city"
        const val EXTRA_FILTER_START_CITY_ID = "extra_filter_start_city_id"
        const val EXTRA_FILTER_END_CITY = "extra_filter_end_city"
        const val EXTRA_FILTER_END_CITY_ID = "extra_filter_end_city_id"
        const val EXTRA_OBJ = "extra_obj"

    }
}
