/*
 * Builds, once per process when the companion is first used, one Retrofit client whose calls
 * return RxJava 2 observables and whose JSON bodies Gson parses; the API and storage addresses
 * both hang off one server address.
 */
package com.alrera.submission2.api

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {
    companion object {
        // The server's address is a setting (the system property bustracker.url), for the API and the files.
        private val serverUrl: String = System.getProperty("bustracker.url", "http://bustracker.example/")
        /**
         * Paths are appended by plain concatenation, so the server address must end in '/';
         * Retrofit also rejects a base URL without a trailing slash.
         */
        val storageUrl = serverUrl + "storage/"

        @JvmStatic
        val apiInterface: ApiInterface = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .client(makeHttpClient())
                .baseUrl(serverUrl + "api/")
                .build()
                .create(ApiInterface::class.java)

        private fun makeHttpClient() = OkHttpClient()
    }
}
