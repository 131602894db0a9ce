/*
 * Gson model of a JSON record linking a bus id to a stop id for a span between two hour strings.
 * The stop's full record is nested under the "haltes" key.
 */
package com.lanvolia.busttrackerkotlin.bus

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CurrentDestination (
    @Expose
    @SerializedName("id")
    var id:Int?=null,

    @Expose
    @SerializedName("id_Bus")
    var idBus:String?=null,

    @Expose
    @SerializedName("id_Halte")
    var idHalte:String?=null,

    @Expose
    @SerializedName("from_hour")
    var fromHour:String?=null,

    @Expose
    @SerializedName("until_hour")
    var untilHour:String?=null,

    @Expose
    @SerializedName("created_at")
    var createdAt:String?=null,

    @Expose
    @SerializedName("updated_at")
    var updatedAt:String?=null,

    @Expose
    @SerializedName("haltes")
    var halte:Halte,
)
