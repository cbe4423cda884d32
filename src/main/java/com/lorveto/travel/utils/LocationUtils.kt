/*
 * Checks the location manager's provider state each time it is called and requests no location. It
 * returns false only when both providers are off.
 */
package com.lorveto.travel.utils

import android.content.Context
import android.location.LocationManager

class LocationUtils {
    companion object {
        //GPS 或网络定位任一开启即为已开启定位服务
        fun isGPSOpen(context: Context): Boolean {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
    }
}
