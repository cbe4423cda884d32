package com.lorveto.travel.person

import android.view.View
import com.lorveto.travel.*
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.main.ui.act.MainActivity
import com.lorveto.travel.utils.JsonParser
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

fun tapInDialog(id: Int) = check(ShadowDialog.getLatestDialog().findViewById<View>(id).performClick())

fun token(): String = UserCenter.instance.getToken(app)

/** Main after a login, showing the person tab filled from the server. */
fun personTab(): MainActivity {
    AppHost.login()
    val main = openMain().get()
    main.click(R.id.rlMainFourth)
    AppHost.waitFor { main.text(R.id.tvPersonId).startsWith("ID：1") }
    shadowOf(app).clearNextStartedActivities()
    return main
}

/** What the server holds: the logged-in user, or user [id] as they see them. */
fun me() = JsonParser.getPerson(AppHost.post("userInfo/getUserInfoByUserInfoId", token = token())).personInfo

fun user(id: String) = JsonParser.getPerson(AppHost.post("userInfo/getUserInfoById", "userId" to id, token = token())).personInfo
