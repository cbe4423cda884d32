package com.lorveto.travel.person

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorveto.travel.*
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.main.ui.act.MainActivity
import com.lorveto.travel.utils.JsonParser
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

fun Activity.shown(id: Int) = window.decorView.shown(id)

fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!

fun launched(): String = started().component!!.className

fun tapInDialog(id: Int) = check(ShadowDialog.getLatestDialog().findViewById<View>(id).performClick())

fun token(): String = UserCenter.instance.getToken(RuntimeEnvironment.getApplication())

/** Row [i] of a list, made and bound by its adapter as the list would. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.row(i: Int): View {
    val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    val holder = a.createViewHolder(this, a.getItemViewType(i))
    a.bindViewHolder(holder, i)
    return holder.itemView
}

fun RecyclerView.count() = adapter?.itemCount ?: 0

fun login() = AppHost.login("13800000001")

/** Main after a login, showing the person tab filled from the server. */
fun personTab(): MainActivity {
    login()
    val main = route<MainActivity>("/travel/main")
    main.click(R.id.rlMainFourth)
    AppHost.waitFor { main.text(R.id.tvPersonId).startsWith("ID：1") }
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    return main
}

/** What the server holds: the logged-in user, or user [id] as they see them. */
fun me() = JsonParser.getPerson(AppHost.post("userInfo/getUserInfoByUserInfoId", token = token())).personInfo

fun user(id: String) = JsonParser.getPerson(AppHost.post("userInfo/getUserInfoById", "userId" to id, token = token())).personInfo
