/*
 * Robolectric tests for the app's utility layer: NetworkUtil requests against AppHost's server,
 * the city cache, the encryption of request bodies, paging, phone checks, time formats and the
 * closing of stacked screens. call() turns NetworkUtil's observer callbacks into a plain return
 * value by waiting until onNext has stored one, so each request reads like a synchronous call.
 * Tests that need a token or the sign key call AppHost.login first; the encryption test instead
 * points NetworkUtil at a local HttpServer so it can read the raw request body.
 */
package com.lorveto.travel.utils

import android.util.Base64
import com.alibaba.android.arouter.launcher.ARouter
import com.lorveto.travel.AppHost
import com.lorveto.travel.AppTest
import com.lorveto.travel.app
import com.lorveto.travel.openMain
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.main.ui.act.MainActivity
import com.lorveto.travel.main.util.CityUtil
import com.lorveto.travel.message.bean.InteractionBean
import com.lorveto.travel.message.ui.act.InteractionActivity
import com.lorveto.travel.message.ui.adapter.InteractionAdapter
import com.lorveto.travel.utils.network.BaseObserver
import com.lorveto.travel.utils.network.NetworkUtil
import com.sun.net.httpserver.HttpServer
import io.reactivex.Observer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class UtilsTest : AppTest() {

    /**
     * Only onNext is overridden, so an error never sets result and the wait below does not end on
     * one.
     */
    private fun call(send: (Observer<String>) -> Unit): String {
        var result: String? = null
        send(object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                result = t
            }
        })
        AppHost.waitFor { result != null }
        return result!!
    }

    @Test
    fun getAndPostReachServerWithToken() {
        val token = AppHost.login()
        val net = NetworkUtil.instance
        assertEquals("小林", JsonParser.getPerson(call { net.getString(ConstantsUrls.URL_POST_USER_INFO, token, it) }).personInfo.nickName)
        // Without a token the server's reply is expected to carry code 100001 instead of the user.
        assertEquals("100001", JsonParser.getResult(call { net.getString(ConstantsUrls.URL_POST_USER_INFO, "", it) }).code)
        val other = JsonParser.getPerson(call { net.postString(ConstantsUrls.URL_POST_USER_DATA, token, mapOf("userId" to "1002"), it) })
        assertEquals("阿雅", other.personInfo.nickName)
        // followStatus "2" is what the server returns for user 1002 as seen by the logged-in user.
        assertEquals("2", other.personInfo.followStatus)
    }

    @Test
    fun uploadsSendTheirFiles() {
        val token = AppHost.login()
        // The uploaded file is fetched back through plain OkHttp without a token, so the returned
        // URL has to work alone.
        val fetch = { url: String -> OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body()!!.bytes() }
        // Bytes that include -1 check that binary content makes the round trip unchanged.
        val one = File(app.cacheDir, "one.heic").apply { writeBytes(byteArrayOf(1, 2, 3, -1)) }
        val url = JsonParser.getAvatar(call { NetworkUtil.instance.postFile(ConstantsUrls.URL_POST_UPLOAD_IMAGE, token, "file", one, it) }).url
        assertArrayEquals(one.readBytes(), fetch(url))
        val two = File(app.cacheDir, "two.png").apply { writeBytes(byteArrayOf(9, 8, 7)) }
        val multi = JsonParser.getAvatar(call { NetworkUtil.instance.postMultiFile(ConstantsUrls.URL_POST_UPLOAD_IMAGE, token, mapOf("file" to two), it) })
        // On failure the server's message is shown; 000000 is the success code.
        assertEquals(multi.message, "000000", multi.code)
        assertArrayEquals(two.readBytes(), fetch(multi.url))
    }

    @Test
    fun cityCacheFromServerMatchesAssetsAndFirstOpenFlag() {
        assertTrue(ConfigUtil.isFirstOpen(app))
        ConfigUtil.setFirstOpen(app, false)
        assertFalse(ConfigUtil.isFirstOpen(app))
        // cacheCity works in the background, so the test waits until isCache turns true.
        assertFalse(CityUtil.instance.isCache())
        CityUtil.instance.cacheCity()
        AppHost.waitFor { CityUtil.instance.isCache() }
        val cached = JsonParser.getGlobal(CityUtil.instance.getCityJson()).infoBean.contentBean
        assertTrue(cached.chinaScenicBean.provinceList.isNotEmpty() && cached.countryList.isNotEmpty())
        // Relies on the beans' equals: the cached JSON parsed again must match what getCityData
        // returns.
        assertEquals(cached, CityUtil.instance.getCityData(app))
    }

    /** After login, bizContent is the fields as JSON, AES-128 with the sign key the server gave. */
    @Test
    fun requestBodiesAreEncryptedWithTheSignKeyAfterLogin() {
        // Before login the sign key is empty.
        assertEquals("", UserCenter.instance.getSignKey(app))
        AppHost.login()
        val key = UserCenter.instance.getSignKey(app).toByteArray()
        // 16 bytes in the platform charset make an AES-128 key.
        assertEquals(16, key.size)
        var body = ""
        // Port 0 lets the system pick a free port. The handler keeps the raw form body and replies
        // 200 with no body (-1).
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { body = String(it.requestBody.readBytes()); it.sendResponseHeaders(200, -1); it.close() }
        server.start()
        // A quote, a backslash and a newline check that the JSON escaping survives encryption.
        val intro = "他说\"走\"\\\n下一行"
        call { NetworkUtil.instance.postString("http://127.0.0.1:${server.address.port}/", "", mapOf("a" to "1", "intro" to intro), it) }
        server.stop(0)
        // The form value is URL-decoded, then Base64-decoded, then AES/ECB/PKCS5 decrypted with
        // the sign key.
        val sent = URLDecoder.decode(body.split('&').first { it.startsWith("bizContent=") }.substringAfter('='), "UTF-8")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES")) }
        val json = JSONObject(String(cipher.doFinal(Base64.decode(sent, Base64.DEFAULT))))
        // The body holds exactly the two fields sent, with intro unchanged.
        assertEquals(listOf(2, "1", intro), listOf(json.length(), json.getString("a"), json.getString("intro")))
    }

    @Test
    fun pagingPhoneAndTimeRules() {
        // A new adapter starts on page 1; each addDatas moves to the next page and appends the
        // same objects, not copies.
        val adapter = InteractionAdapter(mutableListOf(InteractionBean()))
        assertEquals(1, adapter.page)
        val more = InteractionBean()
        adapter.addDatas(listOf(InteractionBean(), more))
        assertEquals(2, adapter.page)
        assertEquals(3, adapter.itemCount)
        assertTrue(more === adapter.getItemData(2))

        // The accepted numbers are 11 digits starting with 1 then 3 to 9; a 2 in second place, 10
        // or 12 digits, a letter, a leading 2 and the empty string are all rejected.
        for (ok in listOf("13800000001", "19912345678")) assertTrue(ok, VerifyUtils.checkPhoneNumber(ok))
        for (bad in listOf("12800000001", "1380000000", "138000000012", "1380000000a", "23800000001", "")) {
            assertFalse(bad, VerifyUtils.checkPhoneNumber(bad))
        }

        assertEquals("2030-04-20", TimeUtil.convertTime("2030-04-20 08:05:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))
        // Text that does not parse comes back unchanged.
        assertEquals("待定", TimeUtil.convertTime("待定", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))
        // Calendar months start at 0, so month 1 is February and shows as 02.
        val day = Calendar.getInstance().apply { set(2001, 1, 3, 8, 5, 0) }
        assertEquals("2001年02月03日 08:05", TimeUtil.formatTime(day.timeInMillis, "yyyy年MM月dd日 HH:mm"))

        val now = Calendar.getInstance()
        val seconds = { c: Calendar -> c.timeInMillis / 1000 }
        // getTimeStr takes seconds: today gives HH:mm, yesterday 昨天, an earlier day this year
        // MM-dd, another year yyyy-MM-dd and 0 the empty string.
        assertEquals(TimeUtil.formatTime(now.timeInMillis, "HH:mm"), TimeTool.getTimeStr(seconds(now)))
        assertEquals("昨天", TimeTool.getTimeStr(seconds((now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) })))
        // Day 1 when today is past day 3, otherwise day 300, so the date is in this year and at
        // least two days from today.
        val thisYear = (now.clone() as Calendar).apply { set(Calendar.DAY_OF_YEAR, if (get(Calendar.DAY_OF_YEAR) > 3) 1 else 300) }
        assertEquals(String.format("%02d-%02d", thisYear.get(Calendar.MONTH) + 1, thisYear.get(Calendar.DAY_OF_MONTH)),
                TimeTool.getTimeStr(seconds(thisYear)))
        assertEquals("2001-02-03", TimeTool.getTimeStr(seconds(day)))
        assertEquals("", TimeTool.getTimeStr(0))
    }

    @Test
    fun exitManagerClosesTheScreensAboveMain() {
        val main = openMain().get()
        ARouter.getInstance().build("/travel/msg/interaction").navigation()
        val top = AppHost.next<InteractionActivity>()
        // Screens above MainActivity are finished and MainActivity stays.
        ExitActManager.instance.toActivity(MainActivity::class.java)
        assertTrue(top.isFinishing)
        assertFalse(main.isFinishing)
        ARouter.getInstance().build("/travel/msg/interaction").navigation()
        val closed = AppHost.nextController<InteractionActivity>().pause().stop().destroy().get()
        // The private activities list is read by reflection to check that a destroyed activity has
        // left it.
        val held = ExitActManager::class.java.getDeclaredField("activities").apply { isAccessible = true }
        assertFalse((held.get(ExitActManager.instance) as List<*>).contains(closed))
    }
}
