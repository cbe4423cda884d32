package com.lorveto.travel.together

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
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

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: listOf())

/** Starts the activity [from] last asked for a result, as Android would; returns it with its request. */
fun <T : Activity> started(from: Activity, type: Class<T>): Pair<Intent, T> {
    val intent = shadowOf(from).nextStartedActivityForResult.intent
    return intent to Robolectric.buildActivity(type, intent).setup().get()
}

/** A drag by [dy] pixels across [v], finger down in the middle. */
fun drag(v: View, dy: Float) {
    val t = SystemClock.uptimeMillis()
    val y = v.height / 2f
    for (i in 0..21) {
        val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == 21) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
        val e = MotionEvent.obtain(t, t + i * 10, action, v.width / 2f, y + dy * minOf(i, 20) / 20, 0)
        v.dispatchTouchEvent(e)
        e.recycle()
    }
}
