/*
 * Holds one bus stop as Gson reads it from JSON keys id, lokasi, long, lat, image and
 * update_interval; only long and lat need values.
 */
package com.lanvolia.busttrackerkotlin.halte

import com.google.gson.annotations.SerializedName

data class Halte (
        @SerializedName("id")
        var id: Int? = null,
        @SerializedName("lokasi")
        var lokasi: String? = null,
        @SerializedName("long")
        var long : Double,
        @SerializedName("lat")
        var lat : Double,
        @SerializedName("image")
        var image: String? = null,
        @SerializedName("update_interval")
        var update_interval: Int? = null
)
{

}
