/*
 * Gson maps one vehicle record from the bus list response onto this class by the serialized field
 * names.
 */
package com.lanvolia.busttrackerkotlin.bus

import com.google.gson.annotations.SerializedName

data class Bus(
    @SerializedName("id") var id: Int,
    @SerializedName("id_alat") var id_alat: String? = null,
    @SerializedName("sopir") var sopir: String? = null,
    @SerializedName("speed") var speed: Double,
    @SerializedName("update_interval") var update_interval: Int? = null,
    @SerializedName("kordinat_terakhir") var lastCoordinate: List<Coordinate>,
    @SerializedName("current_destination") var currentDestination: List<CurrentDestination>
)
