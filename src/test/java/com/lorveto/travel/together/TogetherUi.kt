package com.lorveto.travel.together

import com.lorveto.travel.*
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorveto.travel.AppHost
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The item at [i], scrolled into view as a user would. */
fun RecyclerView.item(i: Int): View {
    scrollToPosition(i)
    AppHost.waitFor { findViewHolderForAdapterPosition(i) != null }
    return findViewHolderForAdapterPosition(i)!!.itemView
}

fun RecyclerView.texts(id: Int) = (0 until adapter!!.itemCount).map { item(it).findViewById<TextView>(id).text.toString() }

fun RecyclerView.tap(id: Int, text: String) =
    (0 until adapter!!.itemCount).map { item(it).findViewById<TextView>(id) }.first { it.text == text }.performClick()

fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: listOf())

/** Starts the activity [from] last asked for a result, as Android would; returns it with its request. */
fun <T : Activity> started(from: Activity, type: Class<T>): Pair<Intent, T> {
    val intent = shadowOf(from).nextStartedActivityForResult.intent
    return intent to Robolectric.buildActivity(type, intent).setup().get()
}

