/*
 * Builds a Retrofit client on OkHttp, with basic request logging, Gson for JSON and RxJava2 call
 * adapters, and hands out ApiService instances from it.
 */
package com.priralio.vehiclemods.networks

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object NetworkRepository {

    private const val BASE_URL = ""


    private fun networkBuild(): Retrofit {
        val loggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }
        val client = OkHttpClient.Builder().addInterceptor(loggingInterceptor)

        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }


    /**
     * Each call builds a fresh Retrofit and OkHttp client; nothing is cached between calls.
     */
    fun api(): ApiService = networkBuild().create(ApiService::class.java)

}
