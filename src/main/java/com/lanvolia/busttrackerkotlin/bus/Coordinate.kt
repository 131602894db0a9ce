/*
 * Gson reads one position's latitude and longitude from the response.
 */
package com.lanvolia.busttrackerkotlin.bus

import com.google.gson.annotations.SerializedName

data class Coordinate(
    @SerializedName("lng") var lng: Double,
    @SerializedName("lat") var lat: Double
)
