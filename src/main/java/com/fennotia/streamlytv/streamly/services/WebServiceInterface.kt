/*
 * Declares two authorized GET calls that ask for JSON and return raw bodies, which the caller must
 * parse.
 */
package com.fennotia.streamlytv.streamly.services

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers

interface WebServiceInterface
{
    @Headers("Accept: application/json")
    @GET("/api/auth/channellist")
    fun getChannelList(@Header("Authorization") authToken: String): Call<ResponseBody>


    @Headers("Accept: application/json")
    @GET("/api/auth/channeldayschdeule")
    fun getScheduleList(@Header("Authorization") authToken: String): Call<ResponseBody>

}
