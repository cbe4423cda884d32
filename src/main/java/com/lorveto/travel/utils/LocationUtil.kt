/*
 * Singleton that takes the device location from the first enabled provider, network before GPS,
 * and saves each fix as latitude and longitude strings in preferences. startLocation stores the
 * last known fix at once and then subscribes the shared listener, which saves each later fix.
 * stopLocation unsubscribes that same listener. getLat and getLon read the saved strings back.
 */
package com.lorveto.travel.utils

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import com.lorveto.travel.MainApplication

/**
 * 定位：最后的经纬度保存在 SharedPreferences，没有时为 ""
 */
class LocationUtil private constructor() {
    private val listener = LocationListener { save(it) }

    private fun manager() = MainApplication.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    fun startLocation() {
        val manager = manager()
        val provider = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
                .firstOrNull { manager.isProviderEnabled(it) } ?: return
        try {
            manager.getLastKnownLocation(provider)?.let { save(it) }
            // Asks for updates spaced at least 60 000 ms apart and 100 m of movement apart;
            // without location permission this branch only logs an error.
            manager.requestLocationUpdates(provider, 60 * 1000L, 100f, listener)
        } catch (e: SecurityException) {
            LogUtil.e("没有定位权限")
        }
    }

    fun stopLocation() {
        manager().removeUpdates(listener)
    }

    fun getLat(context: Context): String = PreferencesUtils.getString(context, KEY_LAT)

    fun getLon(context: Context): String = PreferencesUtils.getString(context, KEY_LON)

    private fun save(location: Location) {
        PreferencesUtils.putString(MainApplication.context, KEY_LAT, location.latitude.toString())
        PreferencesUtils.putString(MainApplication.context, KEY_LON, location.longitude.toString())
    }

    companion object {
        private const val KEY_LAT = "location_lat"
        private const val KEY_LON = "location_lon"
        private val instance = LocationUtil()

        fun getInstance() = instance
    }
}
