/*
 * Gives a new default Gson instance on every call.
 */
package com.lorveto.travel.utils.json

import com.google.gson.Gson

class GsonObjectDeserializer {
    companion object {
        fun produceGson(): Gson = Gson()
    }
}
