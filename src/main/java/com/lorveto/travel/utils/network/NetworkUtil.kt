/*
 * Wraps one shared Retrofit client that sends requests and delivers response bodies to the
 * caller's observer as strings. Most calls build a JSON business payload, AES-encrypt it with the
 * user's sign key as bizContent, and add version and reqTime. The request then runs on the IO
 * scheduler, and the result reaches the observer on the Android main thread. A blank token sends
 * an empty Authorization header, otherwise a Bearer header. postMultiFile is the exception: it
 * sends only the files, with no encrypted payload.
 */
package com.lorveto.travel.utils.network

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.JsonPrimitive
import com.lorveto.travel.MainApplication
import com.lorveto.travel.common.ConstantsUrls
import com.lorveto.travel.login.util.UserCenter
import com.lorveto.travel.utils.TimeUtil
import com.lorveto.travel.utils.encrypt.AESUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URLConnection
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkUtil private constructor() {
    private val api: IRetrofitAPI
    /**
     * The 60-second limits apply separately to connecting, reading and writing. The Stetho
     * interceptor is added at network level, so it sees requests as actually sent.
     */
    init {
        val builder = OkHttpClient.Builder()
            .addNetworkInterceptor(StethoInterceptor())
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)

        api =  Retrofit.Builder()
            .client(builder.build())
            .baseUrl(ConstantsUrls.BASE_HTTP_URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            //增加返回值为Gson的支持(以实体类返回)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(IRetrofitAPI::class.java)
    }

    /**
     * Sends a GET whose query carries an encrypted empty JSON object, version and reqTime. The url
     * must not already contain a query string, since the parameters are appended after a question
     * mark.
     */
    fun getString(
        url: String, token: String, observer: Observer<String>
    ) {
        val time = TimeUtil.getCurrentTime("yyyyMMddHHmmss")
        var bizContent = "{}"
        val signKey = UserCenter.instance.getSignKey(MainApplication.context)
        bizContent = AESUtil.encrypt(bizContent.toByteArray(), signKey.toByteArray())
        val requestUrl = "$url?bizContent=$bizContent&version=1.0&reqTime=$time"
        api.get(if (token.isBlank()) "" else "Bearer $token", requestUrl)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.string() }
            .subscribe(observer)
    }

    /**
     * Posts the caller's fields as form data. It also serializes those fields to a JSON object,
     * encrypts it and sends it as bizContent beside version and reqTime.
     */
    fun postString(
        url: String, token: String, map: Map<String, String>, observer: Observer<String>
    ) {
        // The copy keeps the added entries out of the caller's map. Because they are added last,
        // they replace any caller fields with the same names.
        val map = map.toMutableMap()
        var bizContent = StringBuilder("{")
        if (map.isEmpty()) {
            bizContent.append("}")
        } else {
            // JsonPrimitive's toString quotes and escapes each key and value, so {k=v, n=3} builds
            // {"k":"v","n":"3"}, with every value as a JSON string.
            for (item in map) {
                bizContent.append("${JsonPrimitive(item.key)}:${JsonPrimitive(item.value)},")
            }
            // Swaps the trailing comma for the closing brace. The empty case is handled above
            // because there the last character would be the opening brace.
            bizContent.replace(bizContent.length - 1, bizContent.length, "}")
        }

        var contentStr = bizContent.toString()
        val signKey = UserCenter.instance.getSignKey(MainApplication.context)
        bizContent = StringBuilder(
            AESUtil.encrypt(contentStr.toByteArray(), signKey.toByteArray())
        )

        val time = TimeUtil.getCurrentTime("yyyyMMddHHmmss")
        // These entries are added after encryption, so they are not part of the encrypted JSON.
        map["bizContent"] = bizContent.toString()
        map["version"] = "1.0"
        map["reqTime"] = time
        api.post(if (token.isBlank()) "" else "Bearer $token",
            url, map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.string() }
            .subscribe(observer)
    }

    /**
     * A fresh mutable map is passed because the overload writes entries into it.
     */
    fun postFile(
        url: String, token: String, fileName: String, file: File, observer: Observer<String>
    ) {
        postFile(url, token, mutableMapOf(), fileName, file, observer)
    }

    /**
     * Writes version, reqTime and an encrypted empty JSON object into the caller's map, replacing
     * any same-named keys. Every entry then becomes a text/plain part beside the file part.
     */
    fun postFile(
        url: String, token: String, map: MutableMap<String, String>,
        fileName: String, file: File, observer: Observer<String>
    ) {
        val time = TimeUtil.getCurrentTime("yyyyMMddHHmmss")
        var bizContent = "{}"
        val signKey = UserCenter.instance.getSignKey(MainApplication.context)
        bizContent = AESUtil.encrypt(bizContent.toByteArray(), signKey.toByteArray())

        val params = LinkedHashMap<String, RequestBody>()
        map["version"] = "1.0"
        map["reqTime"] = time
        map["bizContent"] = bizContent
        for (item in map) {
            params[item.key] = RequestBody.create(MediaType.parse("text/plain"), item.value)
        }

        // Add the file to upload
        val fileNameMap = URLConnection.getFileNameMap()
        // Looks up the MIME type from the file name; an unknown extension gives null, which falls
        // back to application/octet-stream.
        val type = fileNameMap.getContentTypeFor(file.absolutePath)
        // Retrofit wraps a part name in quotes inside Content-Disposition, so the embedded quotes
        // add a filename. For example, avatar and a.png give name="avatar"; filename="a.png".
        params["$fileName\"; filename=\"${file.name}"] =
            RequestBody.create(MediaType.parse(type ?: "application/octet-stream"), file)

        api.upload(if (token.isBlank()) "" else "Bearer $token",
            url, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.string() }
            .subscribe(observer)
    }

    /**
     * Each entry becomes a file part named by its key, with the same filename embedding used in
     * postFile.
     */
    fun postMultiFile(
        url: String, token: String, map: Map<String, File>, observer: Observer<String>
    ) {
        val params = LinkedHashMap<String, RequestBody>()
        for (item in map) {
            val type = URLConnection.getFileNameMap().getContentTypeFor(item.value.absolutePath)
            params["${item.key}\"; filename=\"${item.value.name}"] = RequestBody.create(MediaType.parse(type ?: "application/octet-stream"), item.value)
        }

        api.upload(if (token.isBlank()) "" else "Bearer $token",
            url, params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.string() }
            .subscribe(observer)
    }

    /**
     * Created when the class is initialized, so the client is built once and shared by all
     * callers.
     */
    companion object {
        val instance = NetworkUtil()
    }
}
