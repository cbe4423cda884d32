package com.lorveto.travel.utils

class VerifyUtils {
    companion object {
        //大陆手机号：1 开头，第二位 3-9，共 11 位数字
        fun checkPhoneNumber(phone: String): Boolean = Regex("1[3-9]\\d{9}").matches(phone)
    }
}
