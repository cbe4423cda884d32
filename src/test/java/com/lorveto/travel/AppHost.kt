package com.lorveto.travel

import TravelApiServer
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.main.ui.act.MainActivity
import com.lorveto.travel.message.presenter.event.MessageEvent
import com.lorveto.travel.together.ui.frag.TogetherFragment
import com.lorveto.travel.utils.JsonParser
import com.tencent.imsdk.TIMManager
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The host's side of the app under Robolectric: the API stand-in behind the proxy setting, the activities the
 * app asks Android to start, the main looper that the network answers are posted to.
 */
object AppHost {
    lateinit var server: TravelApiServer

    /** A freshly seeded API stand-in on the port the proxy setting names. */
    fun restartServer() {
        if (this::server.isInitialized) server.stop()
        server = TravelApiServer.start(Integer.getInteger("http.proxyPort"))
    }

    /** Idles the main looper until [done] holds; network answers arrive from other threads. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Starts the activity the app last asked Android to start, as Android would. */
    fun <T : Activity> next(): T = nextController<T>().get()

    /** The same, kept as a controller so that it can be paused, resumed and given new intents. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> nextController(): ActivityController<T> {
        idle()
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity started")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup()
    }

    /**
     * Forgets what the last test's app left in the process: ARouter's routes, so that the next app's ARouter.init
     * runs again, the IM service's login and messages, the old screens still observing new messages, and the
     * together tab's first-login flag.
     */
    fun reset() {
        for (type in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            type.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear").apply { isAccessible = true }.invoke(null)
        TIMManager.getInstance().logout(null)
        (TIMManager::class.java.getDeclaredField("STORE").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        MessageEvent.getInstance().deleteObservers()
        TogetherFragment.isFirstLogin = false
    }

    /**
     * Logs [phone] in through the server's code and login calls, as LoginActivity does, and keeps it in UserCenter;
     * returns its token.
     */
    fun login(phone: String = "13800000001"): String {
        post("phone/code", "phone" to phone)
        val json = post("user/login", "phone" to phone, "code" to server.lastCode(phone))
        UserCenter.instance.saveLoginInfo(app, phone, JsonParser.getLoginInfo(json).loginInfo)
        return UserCenter.instance.getToken(app)
    }

    fun post(path: String, vararg fields: Pair<String, String>, token: String = ""): String {
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url("http://test.example/$path").post(form)
                .header("Authorization", if (token.isBlank()) "" else "Bearer $token").build()
        return OkHttpClient().newCall(request).execute().body()!!.string()
    }
}

val app: Application get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The activity class the app last asked Android to start, left for [AppHost.next]. */
fun started(): String? {
    idle()
    return shadowOf(app).peekNextStartedActivity()?.component?.className
}

/** The activity class the app last asked Android to start, taken off the list. */
fun launched(): String = shadowOf(app).nextStartedActivity!!.component!!.className

/** Main opened by its route, kept as a controller for onNewIntent, pause and destroy. */
fun openMain(): ActivityController<MainActivity> {
    ARouter.getInstance().build("/travel/main").navigation()
    return AppHost.nextController()
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()

fun Activity.click(id: Int) = check(findViewById<View>(id)!!.performClick())

fun Activity.text(id: Int): String = window.decorView.text(id)

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

fun Activity.shown(id: Int) = window.decorView.shown(id)

fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: listOf())

/** Row [i] of a list, made and bound by its adapter as the list would. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.row(i: Int): View {
    val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    val holder = a.createViewHolder(this, a.getItemViewType(i))
    a.bindViewHolder(holder, i)
    return holder.itemView
}

fun RecyclerView.count() = adapter?.itemCount ?: 0

fun RecyclerView.rows() = (0 until count()).map { row(it) }

fun RecyclerView.texts(id: Int) = rows().map { it.text(id) }

fun RecyclerView.tap(id: Int, text: String) = rows().first { it.text(id) == text }.performClick()

/** Opens [path] with [extras] through ARouter, and the activity Android then starts. */
inline fun <reified T : Activity> route(path: String, vararg extras: Pair<String, Any>): T {
    val card = ARouter.getInstance().build(path)
    extras.forEach { (k, v) -> if (v is Int) card.withInt(k, v) else card.withString(k, v.toString()) }
    card.navigation()
    return AppHost.next()
}

/**
 * Runs the screen this activity (or one of its fragments) started for a result with request [code], and hands the
 * result back; returns the request.
 */
fun <T : Activity> Activity.forResult(type: Class<T>, code: Int, act: (T) -> Unit): Intent {
    val request = shadowOf(this).nextStartedActivityForResult
    check(request.intent.component!!.className == type.name && request.requestCode and 0xffff == code)
    val screen = Robolectric.buildActivity(type, request.intent).setup().get()
    act(screen)
    shadowOf(this).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    return request.intent
}

/** Taps [id], checks that it opened [type] for a result, and answers with [data] as that screen would; returns the request. */
fun Activity.answer(id: Int, type: Class<*>, data: Intent): Intent {
    click(id)
    val request = shadowOf(this).nextStartedActivityForResult.intent
    assertEquals(type.name, request.component!!.className)
    shadowOf(this).receiveResult(request, Activity.RESULT_OK, data)
    return request
}

/** A place as the global picker returns it. */
fun place(ids: String, city: String, content: String, type: String) = Intent().putExtra("extra_id", ids)
        .putExtra("extra_city", city).putExtra("extra_content", content).putExtra("extra_type", type)

/** A picture file, as a camera or the gallery would leave it. */
fun image(file: File, w: Int, h: Int): File {
    file.parentFile.mkdirs()
    ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), file.extension.replace("jpg", "jpeg"), file)
    return file
}

/** A finger's drag by [dy] pixels across [v], down in the middle. */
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

/**
 * Each test runs a new app against a freshly seeded server. The server's class lives in the Robolectric sandbox, so
 * tests take no sandbox settings of their own (@Config, @GraphicsMode...): a second sandbox would start a second
 * server on the same port.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun startServer() = AppHost.restartServer()

    @After
    fun resetHost() = AppHost.reset()
}
