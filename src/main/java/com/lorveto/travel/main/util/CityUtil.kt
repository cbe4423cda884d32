/*
 * Fetches the country list from the server and saves the raw JSON to a file in the disk cache
 * "data" folder, then records in preferences that a cache exists. There is a single instance,
 * reached through instance. The file path is worked out once, when the companion object is first
 * used. getCityJson reads back the cached file. getCityData parses the city.json bundled in the
 * assets instead. A caller normally runs cacheCity first, then checks isCache before reading.
 */
package com.lorveto.travel.main.util

import android.annotation.SuppressLint
import android.content.Context
import com.lorveto.travel.MainApplication
import com.lorveto.travel.together.bean.GlobalBean
import com.lorveto.travel.together.model.GlobalModel
import com.lorveto.travel.utils.FileUtil
import com.lorveto.travel.utils.FileUtils
import com.lorveto.travel.utils.JsonParser
import com.lorveto.travel.utils.PreferencesUtils
import com.lorveto.travel.utils.network.BaseObserver
import java.io.BufferedReader
import java.io.InputStreamReader

class CityUtil private constructor() {
    @SuppressLint("CheckResult")
    fun cacheCity() {
        // The reply arrives later, in onNext. Only a reply whose code is "000000" is cached; any
        // other code is dropped, and nothing is written or deleted.
        GlobalModel().getCountries(object : BaseObserver<String>() {
            override fun onNext(t: String?) {
                val bean = JsonParser.getGlobal(t!!)
                when (bean.code) {
                    "000000" -> {
                        // The raw reply string t is saved rather than the parsed bean, so
                        // getCityJson returns the text just as the server sent it.
                        cacheCityJson(t)
                    }
                    else ->
                        return
                }
            }
        })
    }

    /**
     * The preference flag is set only after the write succeeds. If the write fails, any file at
     * path is deleted and the flag is left as it was.
     */
    fun cacheCityJson(json: String) {
        if (path == null) return
        val save = FileUtils.saveStrToFile(json, path)
        if (save) {
            PreferencesUtils.putBoolean(MainApplication.context, DATA_CITY_KEY, true)
        } else {
            if (FileUtils.isFileExist(path))
                FileUtils.deleteFile(path)
        }
    }

    /**
     * Returns "" when no file has been written at path yet.
     */
    fun getCityJson(): String {
        return if (FileUtils.isFileExist(path))
            FileUtils.readFileContent(path)
        else
            ""
    }

    /**
     * Reads only the flag that cacheCityJson sets; it does not check whether the file at path
     * still exists.
     */
    fun isCache(): Boolean {
        return PreferencesUtils.getBoolean(MainApplication.context, DATA_CITY_KEY)
    }

    /**
     * Parses the bundled asset, not the downloaded cache. If the asset text is empty, an empty
     * GlobalContentBean comes back instead of a parse.
     */
    fun getCityData(context: Context): GlobalBean.GlobalContentBean {
        val json = getCityFileContent(context)
        return if (json.isNotEmpty()) {
            JsonParser.getCities(json)
        } else {
            GlobalBean.GlobalContentBean()
        }
    }

    /**
     * Lines are joined without their line breaks. A read error is printed, and whatever was read
     * so far is returned, which may be "".
     */
    private fun getCityFileContent(context: Context): String {
        val stringBuilder = StringBuilder()
        try {
            BufferedReader(InputStreamReader(
                    context.assets.open("city.json"))).use { bf ->
                var line = bf.readLine()
                while (line != null) {
                    stringBuilder.append(line)
                    line = bf.readLine()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    companion object {
        private const val DATA_CITY_KEY = "data_city_key"
        /**
         * Created together with the companion object. Because the constructor is private, instance
         * is the only way to get one.
         */
        private val sharedInstance = CityUtil()
        val instance: CityUtil
            get() = sharedInstance
        private val path: String

        /**
         * Runs on first use of the companion object, so MainApplication.context must be set by
         * then. For example, path becomes the cache folder plus "/data/city.json".
         */
        init {
            val file = FileUtil.getDiskCacheFile(MainApplication.context, "data")
            path = file.absolutePath + "/city.json"
        }
    }
}
