package com.alrera.submission2.api

import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {
    companion object {
        const val storageUrl = "http://bustracker.example/storage/"

        /**
         * The service is built once when the companion object loads and shared by every caller;
         * RxJava2 lets endpoints return Observables.
         */
        @JvmStatic
        val apiInterface: ApiInterface = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .client(makeHttpClient())
                .baseUrl("http://bustracker.example/api/")
                .build()
                .create(ApiInterface::class.java)
    }
}
