/*
 * Declares the three Retrofit calls used by NetworkUtil: a GET, a form-encoded POST and a
 * multipart POST. Each takes the full Authorization header value and a target URL through @Url,
 * and emits the raw response body.
 */
package com.lorveto.travel.utils.network

import io.reactivex.Observable
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Url

interface IRetrofitAPI {
    @GET
    fun get(
        @Header("Authorization") authorization: String,
        @Url url: String
    ): Observable<ResponseBody>

    @FormUrlEncoded
    @POST
    fun post(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @FieldMap map: Map<String, String>
    ): Observable<ResponseBody>

    /**
     * PartMap keys become part names; JvmSuppressWildcards stops Kotlin from exposing the value
     * type as a wildcard, which Retrofit does not accept.
     */
    @Multipart
    @POST
    fun upload(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @PartMap map: Map<String, @JvmSuppressWildcards RequestBody>
    ): Observable<ResponseBody>
}
