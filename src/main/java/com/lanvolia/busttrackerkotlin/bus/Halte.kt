/*
 * Gson model of a stop record: a location name, an image string and its coordinates, all kept as
 * strings.
 */
package com.lanvolia.busttrackerkotlin.bus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * long and lat are the only fields without defaults, so code building a Halte must supply both. As
 * strings, they need parsing before any numeric use.
 */
data class Halte(
    @Expose
    @SerializedName("id")
    var id:Int?=null,

    @Expose
    @SerializedName("lokasi")
    var lokasi:String?=null,

    @Expose
    @SerializedName("long")
    var long:String,

    @Expose
    @SerializedName("lat")
    var lat:String,

    @Expose
    @SerializedName("image")
    var image:String?=null,

    @Expose
    @SerializedName("created_at")
    var createdAt:String?=null,

    @Expose
    @SerializedName("updated_at")
    var updatedAt:String?=null


)
