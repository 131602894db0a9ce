/*
 * Declares two GET endpoints under the 'api/' base URL, each emitting one parsed list.
 */
package com.alrera.submission2.api

import com.lanvolia.busttrackerkotlin.bus.Bus
import com.lanvolia.busttrackerkotlin.halte.Halte
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiInterface {
    @GET("kendaraan")
    fun getBus() : Observable<List<Bus>>

    @GET("halte")
    fun getHalte(@Query("lat") lat: Double?, @Query("lng") lng: Double?): Observable<List<Halte>>
}
