/*
 * Builds a Retrofit implementation of any service interface for a given base URL. It uses Gson to
 * turn bodies into objects and an OkHttp client that logs every request and response in full.
 */
package com.fennotia.streamlytv.streamly.services

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceBuilder {

    fun <T> buildClient(serviceClass: Class<T>, baseUrl: String): T {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Keep the auth token out of the logs
        loggingInterceptor.redactHeader("Authorization")

        val client = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .build()


        val retrofitBuilder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client.newBuilder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build())

        val retrofit = retrofitBuilder.build()
        return retrofit.create(serviceClass)
    }
}
