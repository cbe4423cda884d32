/*
 * Keeps one shared, insertion-ordered list of live activities so callers can finish them all at
 * once or unwind back to an activity of a given class.
 */
package com.lorveto.travel.utils

import android.app.Activity

import java.util.LinkedList

/**
 * 退出Activity管理器
 */
class ExitActManager private constructor() {
    private val activities = LinkedList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun exit() {
        if (activities.size > 0) {
            for (activity in activities) {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
            activities.clear()
        }
    }

    fun toActivity(clazz: Class<*>) {
        if (activities.size > 0) {
            val removeList = LinkedList<Activity>()
            // Walks from newest to oldest, finishing each activity until one with the same simple
            // class name, which stays along with all older ones; for [A, B, C] and B only C is
            // finished, and with no match every tracked activity is finished.
            for (i in activities.size - 1 downTo 0) {
                val activity = activities[i]
                if (clazz.simpleName == activity.javaClass.simpleName) {
                    break
                }
                if (!activity.isFinishing) {
                    activity.finish()
                }
                removeList.add(activity)
            }
            if (removeList.size > 0) {
                activities.removeAll(removeList)
            }
        }
    }

    companion object {
        val instance = ExitActManager()
    }
}
